// link: -lgif
// The native side of com.android.graphics.gif.GifInputSequence, on giflib: loads a GIF, answers
// its sizes, duration, frame and loop counts and metadata, and draws frame after frame (with the
// frames' disposal) into an ARGB Bitmap through the Bitmap's own setPixels.
#include <jni.h>
#include <gif_lib.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
    GifFileType *gif;
    uint32_t *canvas;   // the composed screen, 0xAARRGGBB
    uint32_t *previous; // the screen kept for a frame disposed to the previous one
    int shown;          // the frame on the canvas, -1 for none
} Gif;

#define GIF_FROM(handle) ((Gif *) (intptr_t) (handle))

static void throw_io(JNIEnv *env, const char *message) {
    (*env)->ThrowNew(env, (*env)->FindClass(env, "java/io/IOException"), message);
}

static GraphicsControlBlock control_of(GifFileType *gif, int index) {
    GraphicsControlBlock gcb = {DISPOSAL_UNSPECIFIED, false, 0, NO_TRANSPARENT_COLOR};
    DGifSavedExtensionToGCB(gif, index, &gcb);
    return gcb;
}

// A delay of 0 is shown as 100 ms, as players do.
static long delay_of(GifFileType *gif, int index) {
    int centiseconds = control_of(gif, index).DelayTime;
    return centiseconds > 0 ? centiseconds * 10L : 100L;
}

static void clear_rect(Gif *g, const GifImageDesc *d) {
    int w = g->gif->SWidth, h = g->gif->SHeight;
    for (int y = d->Top; y < d->Top + d->Height && y < h; y++)
        for (int x = d->Left; x < d->Left + d->Width && x < w; x++)
            if (x >= 0 && y >= 0) g->canvas[y * w + x] = 0;
}

static void draw(Gif *g, int index) {
    GifFileType *gif = g->gif;
    SavedImage *image = &gif->SavedImages[index];
    const GifImageDesc *d = &image->ImageDesc;
    GraphicsControlBlock gcb = control_of(gif, index);
    size_t bytes = (size_t) gif->SWidth * gif->SHeight * sizeof(uint32_t);
    if (gcb.DisposalMode == DISPOSE_PREVIOUS) memcpy(g->previous, g->canvas, bytes);
    ColorMapObject *map = d->ColorMap ? d->ColorMap : gif->SColorMap;
    if (map == NULL || image->RasterBits == NULL) return;
    for (int y = 0; y < d->Height; y++) {
        int sy = d->Top + y;
        if (sy < 0 || sy >= gif->SHeight) continue;
        for (int x = 0; x < d->Width; x++) {
            int sx = d->Left + x;
            int color = image->RasterBits[y * d->Width + x];
            if (sx < 0 || sx >= gif->SWidth || color == gcb.TransparentColor || color >= map->ColorCount)
                continue;
            GifColorType c = map->Colors[color];
            g->canvas[sy * gif->SWidth + sx] = 0xFF000000u | (c.Red << 16) | (c.Green << 8) | c.Blue;
        }
    }
}

// What the frame leaves behind once the next one comes.
static void dispose(Gif *g, int index) {
    GraphicsControlBlock gcb = control_of(g->gif, index);
    if (gcb.DisposalMode == DISPOSE_BACKGROUND) {
        clear_rect(g, &g->gif->SavedImages[index].ImageDesc);
    } else if (gcb.DisposalMode == DISPOSE_PREVIOUS) {
        memcpy(g->canvas, g->previous, (size_t) g->gif->SWidth * g->gif->SHeight * sizeof(uint32_t));
    }
}

// The bytes of the sub-blocks after an application extension; XMP keeps their length bytes, as
// its packet is written across them.
static size_t application_data(SavedImage *holder, int at, int keep_lengths, unsigned char **out) {
    size_t size = 0;
    for (int i = at + 1; i < holder->ExtensionBlockCount; i++) {
        ExtensionBlock *b = &holder->ExtensionBlocks[i];
        if (b->Function != CONTINUE_EXT_FUNC_CODE) break;
        *out = realloc(*out, size + b->ByteCount + 1);
        if (keep_lengths) (*out)[size++] = (unsigned char) b->ByteCount;
        memcpy(*out + size, b->Bytes, b->ByteCount);
        size += b->ByteCount;
    }
    return size;
}

// Calls found(block holder, index, identifier) for each application extension of the file.
typedef void (*AppFound)(void *data, SavedImage *holder, int index, const char *identifier);

static void each_application(GifFileType *gif, AppFound found, void *data) {
    SavedImage trailing;
    trailing.ExtensionBlockCount = gif->ExtensionBlockCount;
    trailing.ExtensionBlocks = gif->ExtensionBlocks;
    for (int n = -1; n < gif->ImageCount; n++) {
        SavedImage *holder = n < 0 ? &trailing : &gif->SavedImages[n];
        for (int i = 0; i < holder->ExtensionBlockCount; i++) {
            ExtensionBlock *b = &holder->ExtensionBlocks[i];
            if (b->Function == APPLICATION_EXT_FUNC_CODE && b->ByteCount == 11) {
                char identifier[12];
                memcpy(identifier, b->Bytes, 11);
                identifier[11] = 0;
                found(data, holder, i, identifier);
            }
        }
    }
}

static void loop_found(void *data, SavedImage *holder, int index, const char *identifier) {
    if (strcmp(identifier, "NETSCAPE2.0") && strcmp(identifier, "ANIMEXTS1.0")) return;
    if (index + 1 >= holder->ExtensionBlockCount) return;
    ExtensionBlock *b = &holder->ExtensionBlocks[index + 1];
    if (b->Function == CONTINUE_EXT_FUNC_CODE && b->ByteCount >= 3 && b->Bytes[0] == 1) {
        int loops = b->Bytes[1] | (b->Bytes[2] << 8);
        *(int *) data = loops == 0 ? -1 : loops; // 0 in the file means forever
    }
}

typedef struct {
    JNIEnv *env;
    jobject map;
    jmethodID put;
} MetadataMap;

static void metadata_found(void *data, SavedImage *holder, int index, const char *identifier) {
    MetadataMap *m = data;
    JNIEnv *env = m->env;
    unsigned char *bytes = NULL;
    jstring value = NULL;
    const char *key = NULL;
    if (!strcmp(identifier, "XMP DataXMP")) {
        key = "XMP";
        size_t size = application_data(holder, index, 1, &bytes);
        while (size > 0 && bytes[size - 1] != '>') size--; // drops the magic trailer
        bytes = realloc(bytes, size + 1);
        bytes[size] = 0;
        value = (*env)->NewStringUTF(env, (const char *) bytes);
    } else if (!strcmp(identifier, "ICCRGBG1012")) {
        // Binary: one char a byte, so that no byte is lost on the way to the encoder.
        key = "ICC";
        size_t size = application_data(holder, index, 0, &bytes);
        jchar *chars = malloc((size + 1) * sizeof(jchar));
        for (size_t i = 0; i < size; i++) chars[i] = bytes[i];
        value = (*env)->NewString(env, chars, (jsize) size);
        free(chars);
    }
    free(bytes);
    if (key != NULL && value != NULL) {
        jstring name = (*env)->NewStringUTF(env, key);
        (*env)->CallObjectMethod(env, m->map, m->put, name, value);
        (*env)->DeleteLocalRef(env, name);
        (*env)->DeleteLocalRef(env, value);
    }
}

JNIEXPORT jlong JNICALL
Java_com_android_graphics_gif_GifInputSequence_load(JNIEnv *env, jobject self, jstring path) {
    const char *name = (*env)->GetStringUTFChars(env, path, NULL);
    int error = 0;
    GifFileType *gif = DGifOpenFileName(name, &error);
    (*env)->ReleaseStringUTFChars(env, path, name);
    if (gif == NULL) {
        throw_io(env, GifErrorString(error));
        return 0;
    }
    if (DGifSlurp(gif) != GIF_OK || gif->ImageCount < 1 || gif->SWidth < 1 || gif->SHeight < 1) {
        const char *message = gif->Error ? GifErrorString(gif->Error) : "no frames";
        DGifCloseFile(gif, &error);
        throw_io(env, message);
        return 0;
    }
    Gif *g = calloc(1, sizeof(Gif));
    g->gif = gif;
    g->canvas = calloc((size_t) gif->SWidth * gif->SHeight, sizeof(uint32_t));
    g->previous = calloc((size_t) gif->SWidth * gif->SHeight, sizeof(uint32_t));
    g->shown = -1;
    return (jlong) (intptr_t) g;
}

JNIEXPORT jint JNICALL
Java_com_android_graphics_gif_GifInputSequence_getWidth(JNIEnv *env, jobject self, jlong handle) {
    return GIF_FROM(handle)->gif->SWidth;
}

JNIEXPORT jint JNICALL
Java_com_android_graphics_gif_GifInputSequence_getHeight(JNIEnv *env, jobject self, jlong handle) {
    return GIF_FROM(handle)->gif->SHeight;
}

JNIEXPORT jlong JNICALL
Java_com_android_graphics_gif_GifInputSequence_getDuration(JNIEnv *env, jobject self, jlong handle) {
    GifFileType *gif = GIF_FROM(handle)->gif;
    jlong duration = 0;
    for (int i = 0; i < gif->ImageCount; i++) duration += delay_of(gif, i);
    return duration;
}

JNIEXPORT jint JNICALL
Java_com_android_graphics_gif_GifInputSequence_getFrameCount(JNIEnv *env, jobject self, jlong handle) {
    return GIF_FROM(handle)->gif->ImageCount;
}

JNIEXPORT jint JNICALL
Java_com_android_graphics_gif_GifInputSequence_getDefaultLoopCount(JNIEnv *env, jobject self, jlong handle) {
    int loops = 1; // without a loop extension a GIF plays once
    each_application(GIF_FROM(handle)->gif, loop_found, &loops);
    return loops;
}

JNIEXPORT jobject JNICALL
Java_com_android_graphics_gif_GifInputSequence_getMetadata(JNIEnv *env, jobject self, jlong handle) {
    jclass type = (*env)->FindClass(env, "java/util/HashMap");
    MetadataMap m = {env, NULL, (*env)->GetMethodID(env, type, "put",
            "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;")};
    m.map = (*env)->NewObject(env, type, (*env)->GetMethodID(env, type, "<init>", "()V"));
    each_application(GIF_FROM(handle)->gif, metadata_found, &m);
    return m.map;
}

// Draws frame [index] into [bitmap] (ARGB, the GIF's size) and gives its delay in ms.
JNIEXPORT jlong JNICALL
Java_com_android_graphics_gif_GifInputSequence_updateFrame(JNIEnv *env, jobject self, jlong handle,
        jint index, jobject bitmap) {
    Gif *g = GIF_FROM(handle);
    GifFileType *gif = g->gif;
    if (index < 0 || index >= gif->ImageCount) return 0;
    if (index <= g->shown) { // back to the first frame: start on an empty screen
        memset(g->canvas, 0, (size_t) gif->SWidth * gif->SHeight * sizeof(uint32_t));
        g->shown = -1;
    }
    for (int i = g->shown + 1; i <= index; i++) {
        if (g->shown >= 0) dispose(g, g->shown);
        draw(g, i);
        g->shown = i;
    }
    jsize count = gif->SWidth * gif->SHeight;
    jintArray pixels = (*env)->NewIntArray(env, count);
    (*env)->SetIntArrayRegion(env, pixels, 0, count, (const jint *) g->canvas);
    jmethodID setPixels = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, bitmap),
            "setPixels", "([IIIIIII)V");
    (*env)->CallVoidMethod(env, bitmap, setPixels, pixels, 0, gif->SWidth, 0, 0, gif->SWidth,
            gif->SHeight);
    (*env)->DeleteLocalRef(env, pixels);
    return delay_of(gif, index);
}

JNIEXPORT void JNICALL
Java_com_android_graphics_gif_GifInputSequence_release(JNIEnv *env, jobject self, jlong handle) {
    Gif *g = GIF_FROM(handle);
    int error = 0;
    DGifCloseFile(g->gif, &error);
    free(g->canvas);
    free(g->previous);
    free(g);
}
