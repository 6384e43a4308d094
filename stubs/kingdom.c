/*
 * Stand-in for the app's native engine, libKingdom, which is not rebuilt here. Every native method
 * logs its name and arguments under the tag "Kingdom"; CreateCallback also sets up the engine's
 * Java helpers, plainly and no more.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>

#define STRING(chars) (*env)->NewStringUTF(env, chars)

static void say(JNIEnv *env, const char *format, ...)
{
    char message[1024];
    va_list args;
    va_start(args, format);
    vsnprintf(message, sizeof message, format, args);
    va_end(args);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, d, STRING("Kingdom"), STRING(message));
}

/* String.valueOf(object), copied into chars. */
static const char *text(JNIEnv *env, jobject object, char *chars, size_t size)
{
    jclass string = (*env)->FindClass(env, "java/lang/String");
    jmethodID valueOf = (*env)->GetStaticMethodID(env, string, "valueOf", "(Ljava/lang/Object;)Ljava/lang/String;");
    jstring value = (*env)->CallStaticObjectMethod(env, string, valueOf, object);
    const char *utf = (*env)->GetStringUTFChars(env, value, NULL);
    snprintf(chars, size, "%s", utf);
    (*env)->ReleaseStringUTFChars(env, value, utf);
    return chars;
}

static jobject make(JNIEnv *env, const char *name, const char *signature, ...)
{
    va_list args;
    va_start(args, signature);
    jclass type = (*env)->FindClass(env, name);
    jobject object = (*env)->NewObjectV(env, type, (*env)->GetMethodID(env, type, "<init>", signature), args);
    va_end(args);
    return object;
}

/* Calls a method that returns nothing or an object. */
static jobject call(JNIEnv *env, jobject object, const char *name, const char *signature, ...)
{
    va_list args;
    va_start(args, signature);
    jobject result = NULL;
    jmethodID method = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, object), name, signature);
    if (strchr(signature, ')')[1] == 'V')
        (*env)->CallVoidMethodV(env, object, method, args);
    else
        result = (*env)->CallObjectMethodV(env, object, method, args);
    va_end(args);
    return result;
}

static void call_static(JNIEnv *env, const char *class_name, const char *name, const char *signature, ...)
{
    va_list args;
    va_start(args, signature);
    jclass type = (*env)->FindClass(env, class_name);
    (*env)->CallStaticVoidMethodV(env, type, (*env)->GetStaticMethodID(env, type, name, signature), args);
    va_end(args);
}

#define PLAIN(owner, name) \
    JNIEXPORT void JNICALL Java_##owner##_##name(JNIEnv *env, jobject self) { say(env, #name); }
#define WITH_OBJECT(owner, name) \
    JNIEXPORT void JNICALL Java_##owner##_##name(JNIEnv *env, jobject self, jobject value) \
    { char chars[512]; say(env, #name " %s", text(env, value, chars, sizeof chars)); }

PLAIN(jp_co_quarovo_ageofishtaria_KingdomActivity, BackCallback)
PLAIN(jp_co_quarovo_ageofishtaria_KingdomActivity, DestroyCallback)
PLAIN(jp_co_quarovo_ageofishtaria_KingdomActivity, PauseCallback)
PLAIN(jp_co_quarovo_ageofishtaria_KingdomActivity, ResumeCallback)
PLAIN(quarovo_chaos_ChaosAndroidServiceConnection, DisconnectCallback)
PLAIN(quarovo_chaos_ChaosAndroidSurfaceHolderCallback, DestroyCallback)
PLAIN(quarovo_hades_NemesisAndroidWebViewClient, ErrorCallback)
WITH_OBJECT(quarovo_chaos_ChaosAndroidServiceConnection, ConnectCallback)
WITH_OBJECT(quarovo_hades_NemesisAndroidWebViewClient, FinishCallback)
WITH_OBJECT(quarovo_hades_NemesisAndroidJavaScriptInterface, ReportCallback)
WITH_OBJECT(quarovo_hades_NemesisAndroidJavaScriptInterface, UpdateCallback)

JNIEXPORT void JNICALL Java_jp_co_quarovo_ageofishtaria_KingdomActivity_ActivityResultCallback(
    JNIEnv *env, jobject self, jint requestCode, jint resultCode, jobject data)
{
    char chars[512];
    say(env, "ActivityResultCallback %d %d %s", requestCode, resultCode, text(env, data, chars, sizeof chars));
}

JNIEXPORT void JNICALL Java_quarovo_chaos_ChaosAndroidSurfaceHolderCallback_ChangeCallback(
    JNIEnv *env, jobject self, jint width, jint height)
{
    say(env, "ChangeCallback %d %d", width, height);
}

JNIEXPORT jboolean JNICALL Java_quarovo_chaos_ChaosAndroidSurfaceView_TouchCallback(JNIEnv *env, jobject self, jobject event)
{
    jclass type = (*env)->GetObjectClass(env, event);
    jint action = (*env)->CallIntMethod(env, event, (*env)->GetMethodID(env, type, "getAction", "()I"));
    jfloat x = (*env)->CallFloatMethod(env, event, (*env)->GetMethodID(env, type, "getX", "()F"));
    jfloat y = (*env)->CallFloatMethod(env, event, (*env)->GetMethodID(env, type, "getY", "()F"));
    say(env, "TouchCallback %d %.1f %.1f", action, x, y);
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_jp_co_quarovo_ageofishtaria_KingdomActivity_CreateCallback(JNIEnv *env, jobject activity)
{
    say(env, "CreateCallback");
    jobject view = make(env, "quarovo/chaos/ChaosAndroidSurfaceView", "(Landroid/content/Context;)V", activity);
    call(env, activity, "setContentView", "(Landroid/view/View;)V", view);
    jobject holder = call(env, view, "getHolder", "()Landroid/view/SurfaceHolder;");
    call(env, holder, "addCallback", "(Landroid/view/SurfaceHolder$Callback;)V",
         make(env, "quarovo/chaos/ChaosAndroidSurfaceHolderCallback", "()V"));

    jobject web = make(env, "android/webkit/WebView", "(Landroid/content/Context;)V", activity);
    call(env, web, "setWebViewClient", "(Landroid/webkit/WebViewClient;)V",
         make(env, "quarovo/hades/NemesisAndroidWebViewClient", "()V"));
    call(env, web, "addJavascriptInterface", "(Ljava/lang/Object;Ljava/lang/String;)V",
         make(env, "quarovo/hades/NemesisAndroidJavaScriptInterface", "()V"), STRING("Nemesis"));
    call(env, web, "setVisibility", "(I)V", 8 /* View.GONE */);
    call(env, activity, "addContentView", "(Landroid/view/View;Landroid/view/ViewGroup$LayoutParams;)V",
         web, make(env, "android/view/ViewGroup$LayoutParams", "(II)V", -1, -1));

    /* The billing service; nothing is ever bought. */
    jobject intent = make(env, "android/content/Intent", "(Ljava/lang/String;)V",
                          STRING("com.android.vending.billing.InAppBillingService.BIND"));
    call(env, intent, "setPackage", "(Ljava/lang/String;)Landroid/content/Intent;", STRING("com.android.vending"));
    jmethodID bind = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, activity), "bindService",
                                         "(Landroid/content/Intent;Landroid/content/ServiceConnection;I)Z");
    (*env)->CallBooleanMethod(env, activity, bind, intent,
                              make(env, "quarovo/chaos/ChaosAndroidServiceConnection", "()V"), 1 /* BIND_AUTO_CREATE */);

    const char *push = "melrerex/growthpush/GrowthPush";
    call_static(env, push, "initialize", "(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;I)V",
         activity, STRING("kingdom-application"), STRING("kingdom-secret"), 0 /* development */);
    call_static(env, push, "initializeReceiveHandler", "()V");
    call_static(env, push, "register", "(Ljava/lang/String;)V", STRING("kingdom-sender"));
}
