// link: -lwebp -lwebpmux
// The native side of com.android.graphics.webp.WebPOutputSequence, on libwebp's WebPAnimEncoder:
// takes the options, the XMP and ICC metadata and frame after frame (read from each Bitmap with
// its own getPixels), and writes the animated WebP file on stop.
#include <jni.h>
#include <webp/encode.h>
#include <webp/mux.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
    char *path;
    int width, height;
    WebPConfig config;
    WebPAnimEncoderOptions options;
    WebPAnimEncoder *encoder;
    WebPData xmp, icc;
    jlong shown_until; // where the next frame starts, in ms
} Sequence;

#define SEQ(handle) ((Sequence *) (intptr_t) (handle))

static void throw_state(JNIEnv *env, const char *message) {
    (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalStateException"), message);
}

static void release(Sequence *s) {
    if (s->encoder) WebPAnimEncoderDelete(s->encoder);
    WebPDataClear(&s->xmp);
    WebPDataClear(&s->icc);
    free(s->path);
    free(s);
}

JNIEXPORT jlong JNICALL
Java_com_android_graphics_webp_WebPOutputSequence_prepare(JNIEnv *env, jobject self, jstring path,
        jint width, jint height) {
    Sequence *s = calloc(1, sizeof(Sequence));
    const char *name = (*env)->GetStringUTFChars(env, path, NULL);
    s->path = strdup(name);
    (*env)->ReleaseStringUTFChars(env, path, name);
    s->width = width;
    s->height = height;
    WebPConfigInit(&s->config);
    WebPAnimEncoderOptionsInit(&s->options);
    return (jlong) (intptr_t) s;
}

JNIEXPORT void JNICALL
Java_com_android_graphics_webp_WebPOutputSequence_setLossless(JNIEnv *env, jobject self, jlong h, jboolean v) {
    SEQ(h)->config.lossless = v ? 1 : 0;
}

JNIEXPORT void JNICALL
Java_com_android_graphics_webp_WebPOutputSequence_setQuality(JNIEnv *env, jobject self, jlong h, jfloat v) {
    SEQ(h)->config.quality = v;
}

JNIEXPORT void JNICALL
Java_com_android_graphics_webp_WebPOutputSequence_setMethod(JNIEnv *env, jobject self, jlong h, jint v) {
    SEQ(h)->config.method = v;
}

JNIEXPORT void JNICALL
Java_com_android_graphics_webp_WebPOutputSequence_setFilterStrength(JNIEnv *env, jobject self, jlong h, jint v) {
    SEQ(h)->config.filter_strength = v;
}

JNIEXPORT void JNICALL
Java_com_android_graphics_webp_WebPOutputSequence_setMixed(JNIEnv *env, jobject self, jlong h, jboolean v) {
    SEQ(h)->options.allow_mixed = v ? 1 : 0;
}

JNIEXPORT void JNICALL
Java_com_android_graphics_webp_WebPOutputSequence_setSmallest(JNIEnv *env, jobject self, jlong h, jboolean v) {
    SEQ(h)->options.minimize_size = v ? 1 : 0;
}

JNIEXPORT void JNICALL
Java_com_android_graphics_webp_WebPOutputSequence_setKeyFrames(JNIEnv *env, jobject self, jlong h,
        jint min, jint max) {
    SEQ(h)->options.kmin = min;
    SEQ(h)->options.kmax = max;
}

JNIEXPORT void JNICALL
Java_com_android_graphics_webp_WebPOutputSequence_setLoopCount(JNIEnv *env, jobject self, jlong h, jint v) {
    SEQ(h)->options.anim_params.loop_count = v;
}

// XMP is text; ICC comes one char a byte (as the GIF side hands it on).
JNIEXPORT void JNICALL
Java_com_android_graphics_webp_WebPOutputSequence_setMetadata(JNIEnv *env, jobject self, jlong h,
        jstring xmp, jstring icc) {
    Sequence *s = SEQ(h);
    if (xmp != NULL) {
        const char *text = (*env)->GetStringUTFChars(env, xmp, NULL);
        WebPData data = {(const uint8_t *) text, strlen(text)};
        WebPDataCopy(&data, &s->xmp);
        (*env)->ReleaseStringUTFChars(env, xmp, text);
    }
    if (icc != NULL) {
        jsize size = (*env)->GetStringLength(env, icc);
        const jchar *chars = (*env)->GetStringChars(env, icc, NULL);
        uint8_t *bytes = WebPMalloc(size);
        for (jsize i = 0; i < size; i++) bytes[i] = (uint8_t) chars[i];
        (*env)->ReleaseStringChars(env, icc, chars);
        s->icc.bytes = bytes;
        s->icc.size = size;
    }
}

JNIEXPORT void JNICALL
Java_com_android_graphics_webp_WebPOutputSequence_start(JNIEnv *env, jobject self, jlong h) {
    Sequence *s = SEQ(h);
    if (!WebPValidateConfig(&s->config)) {
        throw_state(env, "invalid WebP options");
        return;
    }
    s->encoder = WebPAnimEncoderNew(s->width, s->height, &s->options);
    if (s->encoder == NULL) throw_state(env, "cannot create the WebP encoder");
}

// The frame is shown from the end of the one before until [timestamp] (ms from the start);
// a bitmap of another size is scaled to the sequence's size.
JNIEXPORT void JNICALL
Java_com_android_graphics_webp_WebPOutputSequence_addFrame(JNIEnv *env, jobject self, jlong h,
        jobject bitmap, jlong timestamp) {
    Sequence *s = SEQ(h);
    jclass type = (*env)->GetObjectClass(env, bitmap);
    int width = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, type, "getWidth", "()I"));
    int height = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, type, "getHeight", "()I"));
    jintArray pixels = (*env)->NewIntArray(env, width * height);
    (*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, type, "getPixels", "([IIIIIII)V"),
            pixels, 0, width, 0, 0, width, height);
    if ((*env)->ExceptionCheck(env)) return;

    WebPPicture picture;
    WebPPictureInit(&picture);
    picture.use_argb = 1;
    picture.width = width;
    picture.height = height;
    if (!WebPPictureAlloc(&picture)) {
        throw_state(env, "out of memory");
        return;
    }
    for (int y = 0; y < height; y++) {
        (*env)->GetIntArrayRegion(env, pixels, y * width, width,
                (jint *) (picture.argb + y * picture.argb_stride));
    }
    (*env)->DeleteLocalRef(env, pixels);
    if ((width != s->width || height != s->height) && !WebPPictureRescale(&picture, s->width, s->height)) {
        WebPPictureFree(&picture);
        throw_state(env, "cannot scale the frame");
        return;
    }
    int ok = WebPAnimEncoderAdd(s->encoder, &picture, (int) s->shown_until, &s->config);
    WebPPictureFree(&picture);
    if (!ok) {
        throw_state(env, WebPAnimEncoderGetError(s->encoder));
        return;
    }
    s->shown_until = timestamp;
}

// Ends the last frame, assembles the animation with its metadata and writes the file.
JNIEXPORT void JNICALL
Java_com_android_graphics_webp_WebPOutputSequence_stop(JNIEnv *env, jobject self, jlong h) {
    Sequence *s = SEQ(h);
    WebPData data;
    WebPDataInit(&data);
    const char *error = NULL;
    if (!WebPAnimEncoderAdd(s->encoder, NULL, (int) s->shown_until, NULL)
            || !WebPAnimEncoderAssemble(s->encoder, &data)) {
        error = WebPAnimEncoderGetError(s->encoder);
    } else if (s->xmp.size > 0 || s->icc.size > 0) {
        WebPMux *mux = WebPMuxCreate(&data, 1);
        WebPData assembled;
        WebPDataInit(&assembled);
        if (mux == NULL
                || (s->xmp.size > 0 && WebPMuxSetChunk(mux, "XMP ", &s->xmp, 1) != WEBP_MUX_OK)
                || (s->icc.size > 0 && WebPMuxSetChunk(mux, "ICCP", &s->icc, 1) != WEBP_MUX_OK)
                || WebPMuxAssemble(mux, &assembled) != WEBP_MUX_OK) {
            error = "cannot add the metadata";
        } else {
            WebPDataClear(&data);
            data = assembled;
        }
        WebPMuxDelete(mux);
    }
    if (error == NULL) {
        FILE *file = fopen(s->path, "wb");
        if (file == NULL || fwrite(data.bytes, data.size, 1, file) != 1) error = "cannot write the file";
        if (file != NULL && fclose(file) != 0) error = "cannot write the file";
    }
    WebPDataClear(&data);
    release(s);
    if (error != NULL) throw_state(env, error);
}
