/*
 * Runs a two-phase speed test on the device through ServiceEngine: a download test started with
 * the down address, then a socket upload test on the up address. Each phase polls the current
 * speed once a second and reports each reading to the listener. count runs across both phases (15
 * readings each) and selects the phase switch; speedCount counts zero-state replies, and 30 of
 * them abort the phase. Construct, set the listener, call startSpeed, and call close() to
 * unregister.
 */
package com.dalrevex.sdk.operation;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk.service.ServiceEngine;
import com.dalrevex.sdk.service.replys.cmd.GetHttpSpeedTestReply;
import com.dalrevex.sdk.service.replys.cmd.GetSocketSpeedTestReply;
import com.dalrevex.sdk.service.replys.cmd.StartHttpSpeedTestReply;
import com.dalrevex.sdk.service.replys.cmd.StopHttpSpeedTestReply;
import com.dalrevex.sdk.service.replys.news.NewStartSocketSpeedReply;
import com.dalrevex.sdk.service.signal.cmd.GetHttpSpeedTestSignal;
import com.dalrevex.sdk.service.signal.cmd.GetSocketSpeedTestSignal;
import com.dalrevex.sdk.service.signal.cmd.StartHttpSpeedTestSignal;
import com.dalrevex.sdk.service.signal.cmd.StartSocketSpeedTestSignal;
import com.dalrevex.sdk.service.signal.cmd.StopHttpSpeedTestSignal;
import com.dalrevex.sdk.util.LogcatUtil;

/**
 * 与设备端大流量传输测试相关操作
 *
 */
public class WanHttpSpeedTestOperation extends BaseOperation{
	
	private HttpSpeedTestListener httpSpeedTestListener;
	
	/**
	 * Trimmed copies from startSpeed; the up values are used only when the upload phase starts.
	 */
	private String downAddresss;
	private String upAddress;
	private String downBufferSize;
	private String upBufferSize;
	
    public WanHttpSpeedTestOperation() {
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    /**
     * Each reply triggers the next step, so polling continues only while replies keep arriving.
     */
    private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.obj instanceof StartHttpSpeedTestReply) {
				StartHttpSpeedTestReply reply = (StartHttpSpeedTestReply) msg.obj;
				if (reply.isSucess()) {
					// Only a successful start begins polling: after 3 s plus the 1 s in
					// continuity(), so the first poll goes out about 4 s after the reply.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							continuity();
						}
					},3000);
					if (httpSpeedTestListener != null) {
						httpSpeedTestListener.startSpeed();
					}
				}
			} else if (msg.obj instanceof GetHttpSpeedTestReply) {
				GetHttpSpeedTestReply reply = (GetHttpSpeedTestReply) msg.obj;
				// State "0" is a missing reading and counts toward the failure limit instead of
				// count.
				if (!reply.state.equals("0")) {
					String currentSpeed = reply.getCurrentSpeed();
					if (httpSpeedTestListener != null) {
						httpSpeedTestListener.showSpeed(currentSpeed);
					}
					// count 14 is the 15th download reading: a stop is sent and count becomes 15,
					// which the stop reply below treats as the cue for the upload phase.
					if (count == 14||count == 29) {
						ServiceEngine.getServiceEngine().sendDataToService(new StopHttpSpeedTestSignal());
						count++;
						return;
					}
					count++;
				}else {
					speedCount++;
				}
				
				// The stop signal always goes out. The failure is reported only when a listener is set.
				if (speedCount == 30) {
					speedCount = 0;
					ServiceEngine.getServiceEngine().sendDataToService(new StopHttpSpeedTestSignal());
					if (httpSpeedTestListener != null) {
						httpSpeedTestListener.speedFail("下行测速失败");
						LogcatUtil.d("下行测速失败");
					}
					return;
				}
				// Schedules the next poll; the return paths above end polling.
				continuity();
			}else if (msg.obj instanceof StopHttpSpeedTestReply) {
				// count is exactly 15 only right after the download phase; other stop replies,
				// such as the end of the upload phase or stop(), report stopSpeed.
				if (count == 15) {
					handler.removeCallbacks(runnable);
					// Upload start goes through newSendDataToService with port "21356" and mode
					// "1", versus "0" for download.
					ServiceEngine.getServiceEngine().newSendDataToService(new StartSocketSpeedTestSignal(upAddress, "21356", upBufferSize, "1"));
				}else {
					if (httpSpeedTestListener != null) {
						httpSpeedTestListener.stopSpeed();
					}
				}
			}else if(msg.obj instanceof NewStartSocketSpeedReply) {
				// The failure count restarts for the upload phase, but count keeps going from 15.
				speedCount = 0;
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						upTest();
					}
				}, 3000);
			}else if (msg.obj instanceof GetSocketSpeedTestReply) {
				GetSocketSpeedTestReply reply = (GetSocketSpeedTestReply) msg.obj;
				if (!reply.state.equals("0")) {
					if (httpSpeedTestListener != null) {
						String currentSpeed = reply.currentSpeed;
						httpSpeedTestListener.showSpeed(currentSpeed);
					}
					// count 29 is the 15th upload reading; the stop reply then reaches stopSpeed
					// because count stays 29.
					if (count == 29) {
						handler.removeCallbacks(upRunnable);
						ServiceEngine.getServiceEngine().sendDataToService(new StopHttpSpeedTestSignal());
						return;
					}
					count++;
				}else {
					speedCount++;
				}
				
				if (speedCount == 30) {
					speedCount = 0;
					ServiceEngine.getServiceEngine().sendDataToService(new StopHttpSpeedTestSignal());
					if (httpSpeedTestListener != null) {
						httpSpeedTestListener.speedFail("上行测速失败");
						LogcatUtil.d("上行测速失败");
					}
					return;
				}
				upTest();
			}
		};
	};

	/**
	 * 下行测试
	 */
	private void continuity(){
		// Posts a single delayed poll; the reply handler calls this again, so only one poll is
		// pending at a time.
		handler.postDelayed(runnable,1000);
	}
	
	/**
	 * 开始上行测试
	 */
	private void upTest(){
		handler.postDelayed(upRunnable,1000);
	}
	private int count = 0;
	private int speedCount = 0;
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// isWifi stays false as initialised.
			ServiceEngine.getServiceEngine().sendDataToService(new GetHttpSpeedTestSignal(isWifi));
		}
	};
	private Runnable upRunnable = new Runnable() {
		@Override
		public void run() {
			ServiceEngine.getServiceEngine().sendDataToService(new GetSocketSpeedTestSignal());
		}
	};

	private boolean isWifi = false;
	/**
	 * 开始测速
	 * @param downAddress
	 * @param upAddress
	 * @param downBufferSize
	 * @param upBufferSize
	 */
	public void startSpeed(String downAddress,String upAddress,String downBufferSize,String upBufferSize){
		// Resets both counters so a repeated test starts its phases afresh; null arguments throw
		// at trim().
		speedCount = 0;
		count = 0;
		this.downAddresss = downAddress.trim();
		this.upAddress = upAddress.trim();
		this.downBufferSize = downBufferSize.trim();
		this.upBufferSize = upBufferSize.trim();

		ServiceEngine.getServiceEngine().sendDataToService(new StartHttpSpeedTestSignal(this.downAddresss,this.downBufferSize, "0"));

	}
	
	public void stop(){
		// Cancels pending polls; the stop reply then normally reports stopSpeed.
		handler.removeCallbacks(runnable);
		handler.removeCallbacks(upRunnable);
		ServiceEngine.getServiceEngine().sendDataToService(new StopHttpSpeedTestSignal());
	}
	
	@Override
	public void close() {
		// Sends a stop to the device, then drops all pending posts and unregisters the handler.
		ServiceEngine.getServiceEngine().sendDataToService(new StopHttpSpeedTestSignal());
		handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
	}
	
	public void setHttpSpeedTestListener(HttpSpeedTestListener httpSpeedTestListener){
		this.httpSpeedTestListener = httpSpeedTestListener;
	}
	
	/**
	 * showSpeed receives the reply's speed string unchanged; speedFail names the failed phase.
	 */
	public interface HttpSpeedTestListener{
		public void startSpeed();
		public void showSpeed(String speed);
		public void stopSpeed();
		public void speedFail(String failStr);
	}
}
