/* Plain stand-in for the native game, libcocos2dcpp, which is not part of this project: each
 * native method of MainActivity logs its name (and its number) through android.util.Log, tag
 * "cocos2dcpp". */
#include <jni.h>
#include <stdio.h>

static void logCall(JNIEnv *env, const char *message) {
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "cocos2dcpp"),
			(*env)->NewStringUTF(env, message));
}

static void logNumber(JNIEnv *env, const char *name, jint num) {
	char message[64];
	snprintf(message, sizeof message, "%s %d", name, (int) num);
	logCall(env, message);
}

#define CALL(name) JNIEXPORT void JNICALL Java_com_cymeno_qqmxy_MainActivity_##name(JNIEnv *env, jclass cls)
#define CALL_INT(name) JNIEXPORT void JNICALL Java_com_cymeno_qqmxy_MainActivity_##name(JNIEnv *env, jclass cls, jint num)

CALL(buyBuddhaSuccess) { logCall(env, "buyBuddhaSuccess"); }
CALL_INT(buyMeetSuccess) { logNumber(env, "buyMeetSuccess", num); }
CALL_INT(buyAcerSuccess) { logNumber(env, "buyAcerSuccess", num); }
CALL(buySkillSuccess) { logCall(env, "buySkillSuccess"); }
CALL(buySkillFailed) { logCall(env, "buySkillFailed"); }
CALL(buyPayTimeAgainSuccess) { logCall(env, "buyPayTimeAgainSuccess"); }
CALL(buyPayTimeAgainFailed) { logCall(env, "buyPayTimeAgainFailed"); }
CALL(setBackGroundMusicOn) { logCall(env, "setBackGroundMusicOn"); }
CALL(setBackGroundMusicOff) { logCall(env, "setBackGroundMusicOff"); }
CALL(reportScoreSuccess) { logCall(env, "reportScoreSuccess"); }
