/*
 * Stand-in for CQCCANetSign, the NetSign device's driver (JNI), which can't be had here.
 * The device's certificates are the subject DNs in the environment variable NETSIGN_CERTS,
 * separated by ';'. signMsgS gives a 64-bit FNV-1a of the data and the selected DN in hex.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static int selected = -1;

/* Copies the i-th DN into dn; 0 when it exists. */
static int cert_dn(int i, char *dn, size_t size)
{
	const char *p = getenv("NETSIGN_CERTS");
	size_t n;

	if (p == NULL || *p == '\0' || i < 0)
		return -1;
	for (; i > 0; i--) {
		p = strchr(p, ';');
		if (p == NULL)
			return -1;
		p++;
	}
	n = strcspn(p, ";");
	if (n >= size)
		n = size - 1;
	memcpy(dn, p, n);
	dn[n] = '\0';
	return 0;
}

JNIEXPORT jint JNICALL Java_cn_com_brivotia_netsign_agent_jni_WLPTJNINetSign_GetCertCount(JNIEnv *env, jobject self)
{
	char dn[1024];
	int n = 0;

	while (cert_dn(n, dn, sizeof dn) == 0)
		n++;
	return n;
}

JNIEXPORT jstring JNICALL Java_cn_com_brivotia_netsign_agent_jni_WLPTJNINetSign_GetCertInfo(JNIEnv *env, jobject self, jint i)
{
	char dn[1024];

	return cert_dn(i, dn, sizeof dn) == 0 ? (*env)->NewStringUTF(env, dn) : NULL;
}

JNIEXPORT jint JNICALL Java_cn_com_brivotia_netsign_agent_jni_WLPTJNINetSign_SelectCert(JNIEnv *env, jobject self, jint i)
{
	char dn[1024];

	if (cert_dn(i, dn, sizeof dn) != 0)
		return -1;
	selected = i;
	return 0;
}

JNIEXPORT jint JNICALL Java_cn_com_brivotia_netsign_agent_jni_WLPTJNINetSign_getCSPVersion(JNIEnv *env, jobject self)
{
	return 1;
}

JNIEXPORT jstring JNICALL Java_cn_com_brivotia_netsign_agent_jni_WLPTJNINetSign_signMsgS(JNIEnv *env, jobject self,
		jbyteArray data, jint len, jint version)
{
	char dn[1024], hex[17];
	uint64_t h = 14695981039346656037ULL;
	jbyte *bytes;
	jint i;

	if (cert_dn(selected, dn, sizeof dn) != 0 || len < 0 || len > (*env)->GetArrayLength(env, data))
		return NULL;
	bytes = (*env)->GetByteArrayElements(env, data, NULL);
	for (i = 0; i < len; i++)
		h = (h ^ (unsigned char) bytes[i]) * 1099511628211ULL;
	(*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
	for (i = 0; dn[i] != '\0'; i++)
		h = (h ^ (unsigned char) dn[i]) * 1099511628211ULL;
	snprintf(hex, sizeof hex, "%016llx", (unsigned long long) h);
	return (*env)->NewStringUTF(env, hex);
}
