package com.dalvetro.androidtomcat;

public class JNISoundTouch 
{
	static 
	{
		// The static block runs once when the class is first loaded, so the native library is
		// present before any native method below is called; a missing library fails here.
		System.loadLibrary("soundtouch");	//使用jni的底层文件
	}
	
    public native void setSampleRate(int sampleRate); // Sets sample rate.
    public native void setChannels(int numChannels); // Sets channels, 1 = mono, 2 = stereo.

    public native void setTempoChange(float newTempo);      // Sets new tempo. 1.0 = leave unchanged, 0.5 = half, 1.5 = 1.5 times faster.
    public native void setPitchSemiTones(int newPitch);     // Sets new set pitch. 0 = leave unchanged, -12 = one octave down, 12 = one octave up, in semitones.
    public native void setRateChange(float newRate);        // Sets new rate. 1.0 = leave unchanged, 0.5 = half, 1.5 = 1.5 times faster.
    /**
     * Only the first numSamples entries of samples are passed on.
     */
    public native void putSamples(short[] samples, int numSamples);
    public native short[] receiveSamples();
}
