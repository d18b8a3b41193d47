/*
 * Opens a haptic device through one shared native API wrapper and turns play requests into effect
 * handles. The newDevice factories build the device, read an optional per-package delay from
 * external storage, and open either a composite device or one device by index. After that,
 * capability and state queries go by index, while properties and playback go by handle. Every play
 * method has a delayed twin that wraps the call in a DelayedEffectHandle; it posts the call to one
 * process-wide handler thread after the device's delay and forwards handle calls once the effect
 * has played. The pending-effect list and its lock are shared by the caller that schedules, that
 * thread and stopAllPlayingEffects.
 */
package com.dortara.uhl;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.dortara.uhl.internal.ImmVibeAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Vector;

/**
 * Wraps a VibeDevice.
 */
public class Device {
	/**
	 * Shared by every Device. Each constructor fetches the existing ImmVibe instance and
	 * initialises one with the context only when none exists, so all devices talk to the same
	 * wrapper.
	 */
	protected static ImmVibeAPI mWrapper;
	/**
	 * One thread per process serves the delayed effects of every Device. Its looper backs each
	 * DelayedEffectHandle's Handler, so timers fire one after another on this thread.
	 */
	private static HandlerThread mHandlerThread = new HandlerThread("com.dortara.Device.mHandlerThread");
	/**
	 * Delay in milliseconds used by the *Delayed play methods; it is -1 until set. Handler treats
	 * a negative delay as zero, so -1 means play as soon as the thread is free.
	 */
	private int mMsDelay = -1;
	/**
	 * Handles that are scheduled but not yet played. The Vector itself is the monitor shared by
	 * scheduling, the timer and stopAllPlayingEffects, and only the newDevice factories create it.
	 */
	private Vector<DelayedEffectHandle> mPendingEffects;
	
	static {
		// Started in the class initialiser, so its looper exists before any DelayedEffectHandle
		// asks for it.
		mHandlerThread.start();
	}

	/**
	 * Native handle used for properties, playback and stopping effects; close sets it to -1.
	 */
	protected int mDeviceHandle;
	/**
	 * Index used for capability and state queries. The composite factory never assigns it, so
	 * there it stays 0.
	 */
	protected int mDeviceIndex;

	protected Device(Context context) {
		mWrapper = com.dortara.uhl.internal.ImmVibe.getInstance();
		if (mWrapper == null) {
			mWrapper = com.dortara.uhl.internal.ImmVibe.init(context);
		}		
	}

	public static Device newDevice(Context context) throws RuntimeException {
		Device device = new Device(context);
		device.mPendingEffects = new Vector<Device.DelayedEffectHandle>();
		// The delay file is named after the app package, so com.example.app gives
		// /sdcard/com.example.app.delay. read() takes only the first byte, which gives a delay of
		// 0 to 255 ms, or -1 for an empty file. A missing or unreadable file leaves the default of
		// -1.
		String configFile = "/sdcard/" + context.getPackageName() + ".delay";
		try {
			File file = new File(configFile);
			InputStream stream = new FileInputStream(file);
			device.setMsDelay(stream.read());
			stream.close();
		} catch (Throwable t) {
			//no problem 
		}
		
		// Opens one composite device over the device count the API reports, instead of a single
		// device by index.
		device.mDeviceHandle = mWrapper.openCompositeDevice(mWrapper
				.getDeviceCount());
		return device;
	}

	/**
	 * Does the same delay lookup as the composite factory, but opens the single device at
	 * deviceIndex and keeps that index for capability and state queries.
	 */
	public static Device newDevice(Context context, int deviceIndex)
			throws RuntimeException {
		Device device = new Device(context);
		device.mPendingEffects = new Vector<Device.DelayedEffectHandle>();
		String configFile = "/sdcard/" + context.getPackageName() + ".delay";
		try {
			File file = new File(configFile);
			InputStream stream = new FileInputStream(file);
			device.setMsDelay(stream.read());
			stream.close();
		} catch (Throwable t) {
			//no problem 
		}		
		device.mDeviceIndex = deviceIndex;
		device.mDeviceHandle = mWrapper.openDevice(deviceIndex);
		return device;
	}

	/**
	 * Releases the native device. Afterwards handle and index are -1, so any later call passes -1
	 * to the API.
	 */
	public void close() {
		mWrapper.closeDevice(mDeviceHandle);
		mDeviceHandle = -1;
		mDeviceIndex = -1;
	}

	/**
	 * Each immediate play method wraps the effect id returned by the API, together with this
	 * device's handle, in an internal EffectHandle that the caller uses to control the effect.
	 */
	public EffectHandle createStreamingEffect() {
		return new com.dortara.uhl.internal.EffectHandle(mDeviceHandle,
				mWrapper.createStreamingEffect(mDeviceHandle));
	}

	public boolean getCapabilityBool(int flag) {
		return mWrapper.getDeviceCapabilityBool(mDeviceIndex, flag);
	}

	public int getCapabilityInt32(int flag) {
		return mWrapper.getDeviceCapabilityInt32(mDeviceIndex, flag);
	}

	public String getCapabilityString(int capabilityId) {
		return mWrapper.getDeviceCapabilityString(mDeviceIndex, capabilityId);
	}

	public int getMsDelay() {
		return mMsDelay;
	}

	public boolean getPropertyBool(int flag) {
		return mWrapper.getDevicePropertyBool(mDeviceHandle, flag);
	}

	public int getPropertyInt32(int propertyId) {
		return mWrapper.getDevicePropertyInt32(mDeviceHandle, propertyId);
	}

	public String getPropertyString(int propertyId) {
		return mWrapper.getDevicePropertyString(mDeviceHandle, propertyId);
	}

	/**
	 * State is looked up by index, not by handle, like the capability queries.
	 */
	public int getState() {
		return mWrapper.getDeviceState(mDeviceIndex);
	}

	public EffectHandle playEnhancedWaveformEffect(
			EnhancedWaveformEffectDefinition definition) {
		return new com.dortara.uhl.internal.EffectHandle(
				mDeviceHandle,
				mWrapper.playEnhancedWaveformEffect(mDeviceHandle,
						definition.getData(), definition.getSampleRate(),
						definition.getFormat(), definition.getMagnitude(),
						definition.getSecureMode()));
	}

	public EffectHandle playIVTEffect(IVTBuffer buffer, int index) {
		return new com.dortara.uhl.internal.EffectHandle(mDeviceHandle,
				mWrapper.playIVTEffect(mDeviceHandle, buffer.getBuffer(), index));
	}

	/**
	 * Each *Delayed method captures its arguments in a listener and returns at once. The listener
	 * later calls the matching immediate play method on the handler thread, using the delay read
	 * at this call.
	 */
	public EffectHandle playIVTEffectDelayed(final IVTBuffer ivt, final int index) {
		return new DelayedEffectHandle(this, getMsDelay(), 
				new OnPlayListener() {				
					public EffectHandle OnPlay() {
						return playIVTEffect(ivt, index);
					}
				});
	}

	public EffectHandle playIVTEffectRepeat(IVTBuffer buffer, int index, byte repetitions) {
		return new com.dortara.uhl.internal.EffectHandle(mDeviceHandle,
				mWrapper.playIVTEffectRepeat(mDeviceHandle,
						buffer.getBuffer(), index, repetitions));
	}

	public EffectHandle playIVTEffectRepeatDelayed(final IVTBuffer ivt, final int index, final byte repetitions) {
		return new DelayedEffectHandle(this, getMsDelay(), 
				new OnPlayListener() {				
					public EffectHandle OnPlay() {
						return playIVTEffectRepeat(ivt, index, repetitions);
					}
				});
	}
	
	public EffectHandle playIVTInterpolatedEffect(IVTBuffer buffer, int index,
			int interpolant) {
		return new com.dortara.uhl.internal.EffectHandle(mDeviceHandle,
				mWrapper.playIVTInterpolatedEffect(mDeviceHandle,
						buffer.getBuffer(), index, interpolant));
	}

	public EffectHandle playIVTInterpolatedEffectDelayed(final IVTBuffer ivt, final int index,
			final int interpolant) {
		return new DelayedEffectHandle(this, getMsDelay(), 
				new OnPlayListener() {				
					public EffectHandle OnPlay() {
						return playIVTInterpolatedEffect(ivt, index, interpolant);
					}
				});
	}
	
	public EffectHandle playMagSweepEffect(MagSweepEffectDefinition definition) {
		return new com.dortara.uhl.internal.EffectHandle(
				mDeviceHandle,
				mWrapper.playMagSweepEffect(mDeviceHandle,
						definition.getDuration(), definition.getMagnitude(),
						definition.getStyle(), definition.getAttackTime(),
						definition.getAttackLevel(), definition.getFadeTime(),
						definition.getFadeLevel()));
	}

	public EffectHandle playMagSweepEffectDelayed(final MagSweepEffectDefinition definition) {
		return new DelayedEffectHandle(this, getMsDelay(), 
				new OnPlayListener() {				
					public EffectHandle OnPlay() {
						return playMagSweepEffect(definition);
					}
				});
	}
	
	public EffectHandle playPeriodicEffect(PeriodicEffectDefinition definition) {
		return new com.dortara.uhl.internal.EffectHandle(
				mDeviceHandle,
				mWrapper.playPeriodicEffect(mDeviceHandle,
						definition.getDuration(), definition.getMagnitude(),
						definition.getPeriod(),
						definition.getStyleAndWaveType(),
						definition.getAttackTime(),
						definition.getAttackLevel(), definition.getFadeTime(),
						definition.getFadeLevel()));
	}

	public EffectHandle playPeriodicEffectDelayed(final PeriodicEffectDefinition definition) {
		return new DelayedEffectHandle(this, getMsDelay(), 
				new OnPlayListener() {				
					public EffectHandle OnPlay() {
						return playPeriodicEffect(definition);
					}
				});
	}

	public EffectHandle playWaveformEffect(WaveformEffectDefinition definition) {
		return new com.dortara.uhl.internal.EffectHandle(
				mDeviceHandle,
				mWrapper.playWaveformEffect(mDeviceHandle,
						definition.getData(), definition.getDataSize(),
						definition.getSampleRate(), definition.getBitDepth(),
						definition.getMagnitude()));
	}

	public EffectHandle playWaveformEffectDelayed(final WaveformEffectDefinition definition) {
		return new DelayedEffectHandle(this, getMsDelay(), 
				new OnPlayListener() {				
					public EffectHandle OnPlay() {
						return playWaveformEffect(definition);
					}
				});
	}

	/**
	 * Affects only delayed effects scheduled after this call; effects already posted keep their
	 * delay.
	 */
	public void setMsDelay(int msDelay) {
		this.mMsDelay = msDelay;
	}

	public void setPropertyBool(int property, boolean value) {
		mWrapper.setDevicePropertyBool(mDeviceHandle, property, value);
	}

	public void setPropertyInt32(int property, int value) {
		mWrapper.setDevicePropertyInt32(mDeviceHandle, property, value);
	}

	public void setPropertyString(int property, String value) {
		mWrapper.setDevicePropertyString(mDeviceHandle, property, value);
	}

	/**
	 * Pending handles that have not fired yet are marked invalid, so their timers skip playback.
	 * Effects that already played are stopped by the API call at the end.
	 */
	public void stopAllPlayingEffects() {
		// Same lock as the timer, so no handle fires or leaves the list while they are stopped.
		synchronized (mPendingEffects) {
			//go thru all the pending effects and stop them
			for (int i = 0; i < mPendingEffects.size(); i++) {
				// Every entry here is still unplayed, because the timer removes a handle before
				// playing it, so stop only marks the entry invalid.
				EffectHandle d = mPendingEffects.get(i);
				d.stop();
			}
		
			//and clear all the pending effects out
			mPendingEffects.clear();
		}
		
		//then call the API
		mWrapper.stopAllPlayingEffects(mDeviceHandle);		
	}		
	
	/**
	 * Deferred play call that returns the handle produced by the immediate play method.
	 */
	private interface OnPlayListener { 
		EffectHandle OnPlay(); 
	}
	/**
	 * Stands in for an effect that has not played yet. Until the timer fires, mResult is null:
	 * queries return 0 or false, and control calls throw VIBE_E_EFFECT_IS_PENDING. After that,
	 * every call is forwarded to the real handle.
	 */
	private class DelayedEffectHandle implements EffectHandle {
		private OnPlayListener mOnPlayListener;
		/**
		 * Cleared by stop while the effect is pending. The timer reads it under the same lock, so
		 * a stopped handle never plays.
		 */
		private boolean mIsStillValid;
		private Handler mDelayHandler; 
		/**
		 * Holds this, so the anonymous Runnable can refer to the handle; inside the Runnable, this
		 * would mean the Runnable itself.
		 */
		private DelayedEffectHandle mEffectHandle;
		/**
		 * Written on the handler thread and read by callers on other threads; volatile makes the
		 * played handle visible to them.
		 */
		private volatile EffectHandle mResult;
		private String TAG = "DelayedEffectHandle";
		
		public DelayedEffectHandle(final Device parent, int msDelay, OnPlayListener onPlayListener) {
			// Every delayed handle posts to the shared thread's looper, not to the caller's.
			this.mDelayHandler = new Handler(Device.mHandlerThread.getLooper());
			this.mIsStillValid = true;
			this.mOnPlayListener = onPlayListener;
			this.mEffectHandle = this;
			this.mResult = null;
			
			try {			
				Runnable timercall = new Runnable() {					
					public void run() {
						try {
							// Checking validity, leaving the pending list and playing all happen
							// under one lock, so stop sees either a pending handle or one that has
							// a result.
							synchronized (parent.mPendingEffects) {
								if (mIsStillValid) {
									parent.mPendingEffects.remove(mEffectHandle);
									mResult = mOnPlayListener.OnPlay();										
								}
							}			
						} catch (Throwable t) {
							// A failure in the play call is logged with its stack trace rather
							// than escaping the handler thread. mResult then stays null, so the
							// handle keeps reporting pending.
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							PrintStream ps = new PrintStream(baos);
							Log.e(TAG, String.valueOf(t.getMessage()));
							t.printStackTrace(ps);
							ps.flush();
							Log.e(TAG, baos.toString());
						}
					}					
				};			
				
				// Adding and posting under the lock stops the timer, which needs the same lock,
				// from running before the handle is in the list, even with a zero delay.
				synchronized (mPendingEffects) {
					mPendingEffects.add(mEffectHandle);
					mDelayHandler.postDelayed(timercall, msDelay);
				}
			} catch (Throwable t) {
				try {
					//scheduling failed, so play the effect right away
					mResult = mOnPlayListener.OnPlay();
				} catch (Throwable t2) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					PrintStream ps = new PrintStream(baos);
					Log.e(TAG, String.valueOf(t2.getMessage()));
					t2.printStackTrace(ps);
					ps.flush();
					Log.e(TAG, baos.toString());
				}
			}
		}
		
		public void appendEnhancedWaveformEffect(EnhancedWaveformEffectDefinition definition) {
			// Control calls need a real effect. A call made before the timer fires throws rather
			// than queuing the request.
			if (mResult == null) {
				Log.e(TAG, "VIBE_E_EFFECT_IS_PENDING: Effect has not played yet");
				throw new RuntimeException("VIBE_E_EFFECT_IS_PENDING");
			}
			mResult.appendEnhancedWaveformEffect(definition);
		}
		
		public void appendWaveformEffect(WaveformEffectDefinition definition) {
			if (mResult == null) {
				Log.e(TAG, "VIBE_E_EFFECT_IS_PENDING: Effect has not played yet");
				throw new RuntimeException("VIBE_E_EFFECT_IS_PENDING");
			}
			mResult.appendWaveformEffect(definition);
		}
		
		public void destroyStreamingEffect() {
			if (mResult == null) {
				Log.e(TAG, "VIBE_E_EFFECT_IS_PENDING: Effect has not played yet");
				throw new RuntimeException("VIBE_E_EFFECT_IS_PENDING");
			}
			mResult.destroyStreamingEffect();
		}
		
		public int getRemainingDuration() {
			// While the effect is pending, remaining duration and state are reported as 0 without
			// reaching the API.
			return mResult == null ? 0 : mResult.getRemainingDuration();
		}
		
		public int getState() {
			return mResult == null ? 0 : mResult.getState();
		}
		
		public boolean isPaused() {
			return mResult == null ? false : mResult.isPaused();
		}
		
		public boolean isPlaying() {
			return mResult == null ? false : mResult.isPlaying();
		}
		
		public void modifyPlayingInterpolatedEffectInterpolant(int interpolant) {
			if (mResult == null) {
				Log.e(TAG, "VIBE_E_EFFECT_IS_PENDING: Effect has not played yet");
				throw new RuntimeException("VIBE_E_EFFECT_IS_PENDING");
			}
			mResult.modifyPlayingInterpolatedEffectInterpolant(interpolant);
		}
		
		public void modifyPlayingMagSweepEffect(MagSweepEffectDefinition definition) {
			if (mResult == null) {
				Log.e(TAG, "VIBE_E_EFFECT_IS_PENDING: Effect has not played yet");
				throw new RuntimeException("VIBE_E_EFFECT_IS_PENDING");
			}
			mResult.modifyPlayingMagSweepEffect(definition);
		}
		
		public void modifyPlayingPeriodicEffect(PeriodicEffectDefinition definition) {
			if (mResult == null) {
				Log.e(TAG, "VIBE_E_EFFECT_IS_PENDING: Effect has not played yet");
				throw new RuntimeException("VIBE_E_EFFECT_IS_PENDING");
			}			
			mResult.modifyPlayingPeriodicEffect(definition);
		}
		public void pause() {
			if (mResult == null) {
				Log.e(TAG, "VIBE_E_EFFECT_IS_PENDING: Effect has not played yet");
				throw new RuntimeException("VIBE_E_EFFECT_IS_PENDING");
			}			
			mResult.pause();
		}
		
		public void playStreamingSample(byte[] buffer, int duration) {
			if (mResult == null) {
				Log.e(TAG, "VIBE_E_EFFECT_IS_PENDING: Effect has not played yet");
				throw new RuntimeException("VIBE_E_EFFECT_IS_PENDING");
			}			
			mResult.playStreamingSample(buffer, duration);
		}
		
		public void playStreamingSampleWithOffset(byte[] buffer, int offset,
				int duration) {
			if (mResult == null) {
				Log.e(TAG, "VIBE_E_EFFECT_IS_PENDING: Effect has not played yet");
				throw new RuntimeException("VIBE_E_EFFECT_IS_PENDING");
			}			
			mResult.playStreamingSampleWithOffset(buffer, offset, duration);
		}
		
		public void replaceEnhancedWaveformEffect(EnhancedWaveformEffectDefinition definition) {
			if (mResult == null) {
				Log.e(TAG, "VIBE_E_EFFECT_IS_PENDING: Effect has not played yet");
				throw new RuntimeException("VIBE_E_EFFECT_IS_PENDING");
			}			
			mResult.replaceEnhancedWaveformEffect(definition);
		}		
		
		public void resume() {
			if (mResult == null) {
				Log.e(TAG, "VIBE_E_EFFECT_IS_PENDING: Effect has not played yet");
				throw new RuntimeException("VIBE_E_EFFECT_IS_PENDING");
			}			
			mResult.resume();
		}		
		
		public void stop() {
			// Same lock as the timer, so the effect is either cancelled before it plays or stopped.
			synchronized (mPendingEffects) {
				// If the effect has not played yet, clearing the flag makes the timer skip
				// playback; otherwise the played effect is stopped through its own handle.
				if (mResult == null) {
					mIsStillValid = false;
				} else {
					mResult.stop();
				}
			}
		}
	}
}
