// Native side of com.dalvetro.androidtomcat.JNISoundTouch: one SoundTouch instance from the
// system's libSoundTouch, which works on float samples, so 16-bit samples are converted both ways.
#include <jni.h>
#include <vector>
#include <soundtouch/SoundTouch.h>

using namespace soundtouch;

static SoundTouch soundTouch;
static int channels = 1;

#define JNI(type, name) extern "C" JNIEXPORT type JNICALL Java_com_dalvetro_androidtomcat_JNISoundTouch_##name

JNI(void, setSampleRate)(JNIEnv *, jobject, jint sampleRate) { soundTouch.setSampleRate(sampleRate); }

JNI(void, setChannels)(JNIEnv *, jobject, jint numChannels) {
    channels = numChannels;
    soundTouch.setChannels(numChannels);
}

JNI(void, setTempoChange)(JNIEnv *, jobject, jfloat newTempo) { soundTouch.setTempoChange(newTempo); }

JNI(void, setPitchSemiTones)(JNIEnv *, jobject, jint newPitch) { soundTouch.setPitchSemiTones((int) newPitch); }

JNI(void, setRateChange)(JNIEnv *, jobject, jfloat newRate) { soundTouch.setRateChange(newRate); }

JNI(void, putSamples)(JNIEnv *env, jobject, jshortArray samples, jint numSamples) {
    std::vector<jshort> in(numSamples);
    env->GetShortArrayRegion(samples, 0, numSamples, in.data());
    std::vector<SAMPLETYPE> converted(numSamples);
    for (int i = 0; i < numSamples; i++) converted[i] = in[i] / 32768.0f;
    soundTouch.putSamples(converted.data(), numSamples / channels);
}

JNI(jshortArray, receiveSamples)(JNIEnv *env, jobject) {
    std::vector<jshort> out;
    SAMPLETYPE buffer[4096];
    unsigned int frames;
    while ((frames = soundTouch.receiveSamples(buffer, 4096 / channels)) > 0) {
        for (unsigned int i = 0; i < frames * channels; i++) {
            float value = buffer[i] * 32768.0f;
            out.push_back((jshort) (value > 32767 ? 32767 : value < -32768 ? -32768 : value));
        }
    }
    jshortArray result = env->NewShortArray(out.size());
    env->SetShortArrayRegion(result, 0, out.size(), out.data());
    return result;
}
