/*
 * Receives sensor callbacks, checks accelerometer readings for any axis whose absolute value
 * exceeds 11, and does nothing when accuracy changes.
 */
package com.pribevan.xygj.util;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class ShakeListenerUtils implements SensorEventListener {

	/**
	 * Stored by the constructor but never read by the listener methods shown.
	 */
	private Activity  context;
	
	public ShakeListenerUtils(Activity  context){
		this.context=context;
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		int sensorType = event.sensor.getType();
		// values[0]:X轴，values[1]：Y轴，values[2]：Z轴
		float[] values = event.values;  
		
		if (sensorType == Sensor.TYPE_ACCELEROMETER) {  
		
		// The test is per axis rather than on the combined vector, so a single strong axis is
		// enough to match.
		if ((Math.abs(values[0]) > 11 || Math.abs(values[1]) > 11 || Math  
		                .abs(values[2]) > 11)) {  
			
		}  
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

}
