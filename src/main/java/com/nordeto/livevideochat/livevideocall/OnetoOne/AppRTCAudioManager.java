/*
 * Chooses an output once per start call and reports it to the caller synchronously, before start
 * returns. The speaker is always in the available set and the wired headset is added only while it
 * is plugged in. The set is not rebuilt afterwards, so a headset plugged in mid-call is not
 * reported.
 */
package com.nordeto.livevideochat.livevideocall.OnetoOne;

import android.content.Context;
import android.media.AudioManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Routes call audio: puts the AudioManager in communication mode, on a wired headset when one is
 * plugged in, else on the speaker, and reports the choice; stop gives the audio back.
 */
public class AppRTCAudioManager {

    public enum AudioDevice {SPEAKER_PHONE, WIRED_HEADSET}

    public interface AudioManagerEvents {
        void onAudioDeviceChanged(AudioDevice selectedAudioDevice, Set<AudioDevice> availableAudioDevices);
    }

    private final AudioManager audioManager;

    private AppRTCAudioManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * The constructor is private, so instances come only from here; each one holds the system
     * AudioManager of the given context.
     */
    public static AppRTCAudioManager create(Context context) {
        return new AppRTCAudioManager(context);
    }

    public void start(AudioManagerEvents audioManagerEvents) {
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        Set<AudioDevice> devices = new HashSet<>();
        devices.add(AudioDevice.SPEAKER_PHONE);
        if (audioManager.isWiredHeadsetOn()) devices.add(AudioDevice.WIRED_HEADSET);
        // With a headset plugged in, devices is {SPEAKER_PHONE, WIRED_HEADSET}, selected is
        // WIRED_HEADSET and the next line turns the speaker off. Without one, both the set and the
        // choice are SPEAKER_PHONE and the speaker goes on. audioManagerEvents is called directly,
        // so it must not be null.
        AudioDevice selected = devices.contains(AudioDevice.WIRED_HEADSET) ? AudioDevice.WIRED_HEADSET : AudioDevice.SPEAKER_PHONE;
        audioManager.setSpeakerphoneOn(selected == AudioDevice.SPEAKER_PHONE);
        audioManagerEvents.onAudioDeviceChanged(selected, devices);
    }

    // Gives the audio back when the call ends: normal mode, speaker off.
    public void stop() {
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(false);
    }
}
