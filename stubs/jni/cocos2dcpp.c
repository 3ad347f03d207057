/* Stand-in for the game's native library cocos2dcpp: the native game is not rebuilt, so the two
 * calls the Java side makes into it only write one line each to Java's System.err. */
#include <jni.h>
#include <stdio.h>

static void printErr(JNIEnv *env, const char *line)
{
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jfieldID errField = (*env)->GetStaticFieldID(env, system, "err", "Ljava/io/PrintStream;");
	jobject err = (*env)->GetStaticObjectField(env, system, errField);
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, err), "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, err, println, (*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL Java_com_dorrovik_zombie_zombie_navExitGame(JNIEnv *env, jclass cls)
{
	printErr(env, "cocos2dcpp: navExitGame");
}

JNIEXPORT void JNICALL Java_com_dorrovik_zombie_zombie_paymentCompleted(JNIEnv *env, jclass cls, jint payId)
{
	char line[64];
	snprintf(line, sizeof line, "cocos2dcpp: paymentCompleted %d", (int) payId);
	printErr(env, line);
}
