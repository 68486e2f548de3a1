// Plain stand-in for the KTPlay SDK's signed-in player, which no registry serves.
package com.ktplay.open;

public class KTUser {
}
