/* Stand-in for the game's native library cocos2dcpp: the native game is not rebuilt, so the two
 * calls the Java side makes into it only write one line each to stderr. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_dorrovik_zombie_zombie_navExitGame(JNIEnv *env, jclass cls)
{
	fprintf(stderr, "cocos2dcpp: navExitGame\n");
	fflush(stderr);
}

JNIEXPORT void JNICALL Java_com_dorrovik_zombie_zombie_paymentCompleted(JNIEnv *env, jclass cls, jint payId)
{
	fprintf(stderr, "cocos2dcpp: paymentCompleted %d\n", (int) payId);
	fflush(stderr);
}
