// Plain stand-in for the KTPlay SDK's error, which no registry serves.
package com.ktplay.open;

public class KTError {
}
