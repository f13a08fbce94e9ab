/*
 * Stand-in for YNCAPDF, the native PDF-signing library that works with its USB key, which can't
 * be had here. SIGNPDF writes dest from src and returns the library's codes: 0 done, -2 a null
 * path, -12 src can't be opened, -1 dest can't be written.
 */
#include <stdint.h>
#include <stdio.h>

int64_t SIGNPDF(const char *src, const char *dest)
{
	char buf[8192];
	size_t n;
	FILE *in, *out;

	if (src == NULL || dest == NULL)
		return -2;
	if ((in = fopen(src, "rb")) == NULL)
		return -12;
	if ((out = fopen(dest, "wb")) == NULL) {
		fclose(in);
		return -1;
	}
	while ((n = fread(buf, 1, sizeof buf, in)) > 0) {
		if (fwrite(buf, 1, n, out) != n) {
			n = (size_t) -1;
			break;
		}
	}
	fclose(in);
	return fclose(out) == 0 && n == 0 ? 0 : -1;
}
