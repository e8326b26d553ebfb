/*
 * Runs a file upgrade against the device through ServiceEngine. start() sends a start signal, and
 * the start reply launches a background thread (upgrade2) that streams the file in 1024-byte
 * chunks over Environment's socket and checks an acknowledgement line after every 132 chunks. The
 * thread posts progress and its finish or failure to the handler, which sends the end signal, arms
 * 5-second timeout messages and turns the end reply into success, one automatic retry, or failure.
 * The thread and the handler share downLoadFilePosition, fileSize and isClosed. Call
 * setOnUpgradeOperationListener and start(), then close() to unregister.
 */
package com.dalrevex.sdk.operation;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dalrevex.sdk.service.ServiceEngine;
import com.dalrevex.sdk.service.replys.cmd.DownloadImageEndReply;
import com.dalrevex.sdk.service.replys.cmd.DownloadImageStartReply;
import com.dalrevex.sdk.service.replys.cmd.FileByteArrayReply;
import com.dalrevex.sdk.service.signal.cmd.DownloadImageEndSignal;
import com.dalrevex.sdk.service.signal.cmd.DownloadImageStartSignal;
import com.dalrevex.sdk.service.signal.cmd.FileByteArraySignal;
import com.dalrevex.sdk.util.Environment;
import com.dalrevex.sdk.util.LogcatUtil;
import com.dalrevex.sdk.util.ToastUtil;
import com.dalrevex.sdk.util.fileutil.FileAccessI;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class UpgradeOperation extends BaseOperation {
	
	/**
	 * Optional; every callback is guarded by a null check, so with no listener the transfer still
	 * runs silently.
	 */
	private OnUpgradeOperationListener listener;
	
	private String fileName;
	
	//下载文件的当前位置
	private  long downLoadFilePosition = 0;
	
	//下载文件的长度。
	private long fileSize = 0;
	
	//当次传输是否失败
	private boolean isRetry = false;
	
	/**
	 * Monitor for writes to receivedMsg in updateMsg.
	 */
	private String lock = new String();
	private String receivedMsg;

    /**
     * Registered with ServiceEngine, so it gets device replies in msg.obj as well as this class's
     * own message codes; the no-argument constructor binds it to the constructing thread's Looper.
     * Two independent if-chains run per message: the first by reply type (plus UPDATE_PROGRESS),
     * the second by msg.what.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // After close(), anything still delivered is dropped.
            if (isClosed) {
                return;
            }
            if (msg.obj instanceof DownloadImageStartReply) {
                if (listener != null) {
                    if (!isRetry) {
                        listener.startSendFile();
                    }else {
                        listener.retry();
                    }
                }
                // Streaming runs off the handler's thread via upgrade2(), so a retry also restarts
                // the whole file from byte 0.
                new UpgradeThread(0x8fL).start();
            } else if (msg.what == UPDATE_PROGRESS) {
                if (listener != null) {
                    // Integer percentage, e.g. 512000 of 1024000 bytes gives 50.
                    listener.onUpgradeProgress((int) (downLoadFilePosition * 100 / fileSize));
                }
            } else if (msg.obj instanceof DownloadImageEndReply) {
                // The end reply arrived, so the CHECK_FAIL timeout armed by end() is cancelled.
                handler.removeMessages(CHECK_FAIL);
                LogcatUtil.d("升级的文件："+ fileName);
                DownloadImageEndReply result = (DownloadImageEndReply) msg.obj;
                LogcatUtil.d(result.info);
                if (result.info.equals("0")) {
                    if (listener != null) {
                        // isRestart is false when the path contains "E8-C" and true for any other
                        // path.
                        listener.upgradeSuccess(fileName.contains("E8-C") ? false : true);
                    }
                } else {
                    // First failure: resend the start signal, whose reply streams the file again
                    // and calls retry(); a second failure passes the reply's info to upgradeFail.
                    if (!isRetry) {
                        isRetry = true;
                        LogcatUtil.d("错误类型："+isRetry);
                        ServiceEngine.getServiceEngine().sendDataToService(new DownloadImageStartSignal());
                    }else {
                        if (listener != null){
                            listener.upgradeFail(result.info);
                        }
                    }
                }
            } else if(msg.obj instanceof FileByteArrayReply){
                FileByteArrayReply reply = (FileByteArrayReply) msg.obj;
                // Hands the reply text to upgrade()'s wait loop, cancels its pending UPGRADE_FAIL,
                // and pushes SEND_FILE_END 5 s past the latest chunk reply.
                updateMsg(reply.data);
                handler.removeMessages(UPGRADE_FAIL);
                handler.removeMessages(SEND_FILE_END);
                handler.sendEmptyMessageDelayed(SEND_FILE_END,5000);
            }
            if (msg.what == SEND_FILE_END){
                LogcatUtil.d("downLoadFilePosition："+downLoadFilePosition+" filesize："+fileSize+" "+count);
                LogcatUtil.d("文件传输完毕");
                isRuning = false;
                if (listener != null){
                    listener.sendFileEnd();
                }
                // Sends the end signal and arms the CHECK_FAIL timeout.
                end();
            }else if(msg.what == UPGRADE_FAIL){
                isRuning = false;
                if (listener != null) {
                    listener.upgradeFail("7");
                }
            }else if (msg.what == CHECK_FAIL ){
                if (listener != null) {
                    listener.upgradeFail("8");
                }
            }else if (msg.what == MSG_SHOWUPGRADE_STATUS && msg.what != UPDATE_PROGRESS){
                if (listener != null){
                    listener.onUpgradeProgress((int) (downLoadFilePosition * 100 / fileSize));
                }
            }else if (msg.what == MSG_FINISHUPGRADE_STATUS){
                end();
            }else if (msg.what == MSG_FINISHUPGRADE_FAIL_STATUS){
                // Stream failure in upgrade2: the end signal goes out with argument "1" and,
                // unlike end(), no CHECK_FAIL timeout is armed.
                ServiceEngine.getServiceEngine().sendDataToService(new DownloadImageEndSignal("1"));
            }
        }
        ;
    };
	
	/**
	 * Cleared by SEND_FILE_END, UPGRADE_FAIL, end() and close(); the loop in upgrade() stops on
	 * its next chunk once it is false.
	 */
	private boolean isRuning = false;

	/**
	 * Volatile because the transfer thread polls it while the main thread's close() sets it.
	 */
	private volatile boolean isClosed = false;
	
	private int SEND_FILE_END = 0x0d0;
	
	private int UPDATE_PROGRESS = 0x7b;
	
	private AtomicBoolean isWait = new AtomicBoolean(false);
	private int UPGRADE_FAIL = 0x6e;
	/**
	 * Used only by upgrade(); upgrade2 declares its own local num.
	 */
	private int num = 0;
	/**
	 * Chunk counter incremented by upgrade2 and logged on SEND_FILE_END.
	 */
	int count = 0;
	private int CHECK_FAIL = 0x72;
	
	
	/**
	 * Same value as UPDATE_PROGRESS (0x7b), so a progress message is reported once, by the first
	 * branch chain, and the second chain skips it.
	 */
	private int MSG_SHOWUPGRADE_STATUS = 0x7b; //显示升级进度
	/**
	 * Posted by upgrade2 after the last chunk, and handled by calling end().
	 */
	private int MSG_FINISHUPGRADE_STATUS = 0x4d2;//执行结束包
	private int MSG_FINISHUPGRADE_FAIL_STATUS = 0x3039;//执行结束包失败

	/**
	 * Registers the handler at construction, so a Looper thread must create this, and close() must
	 * later unregister it.
	 */
	public UpgradeOperation() {
		ServiceEngine.getServiceEngine().addHandler(handler);
	}

	private void updateMsg(String content){
        synchronized (lock){
            receivedMsg = content;
        }
    }
	
	/**
	 * No bytes move here: streaming starts only when the device's start reply reaches the handler.
	 */
	public void start(String imgFilePath){
		fileName = imgFilePath;
		isRetry = false;
		ServiceEngine.getServiceEngine().sendDataToService(new DownloadImageStartSignal());
	}

	class UpgradeThread extends Thread{
		long min ;
		public UpgradeThread(long sleep){
			min = sleep;
		}
		@Override
		public void run() {
			super.run();
			upgrade2();
		}
	}
	
	/**
	 * Sends the file as FileByteArraySignal chunks through ServiceEngine rather than a socket.
	 * getContent(nPos) reads one chunk while more than 1024 bytes remain; otherwise the exact
	 * remainder is requested. After every 132 sends it arms UPGRADE_FAIL for 5 s and spins until
	 * the handler stores a reply. The reply must contain "CMD:27", "curWinSize" and "INFO:0", or
	 * UPGRADE_FAIL is posted at once.
	 */
	private void upgrade() {
		downLoadFilePosition = 0;
		num = 0;
		count = 0;
		if (TextUtils.isEmpty(fileName)) {
			ToastUtil.getInstance().toastShowS("请选择更新文件!");
			return;
		}
		FileAccessI fileAccess = null;
		try {
			fileAccess = new FileAccessI(fileName, 0);
			long nPos = 0;
			long fileLen = fileAccess.getFileLength();
			fileSize = fileLen;
			AtomicInteger reply_num = new AtomicInteger();
			reply_num.set(0);
			isRuning = true;
			while (nPos < fileLen) {
				FileAccessI.Detail detail;
				if (fileLen - nPos > 1024) {
					detail = fileAccess.getContent(nPos);
				} else {
					detail = fileAccess.getContent(nPos,
							fileLen - nPos);
				}
				nPos += detail.length;
				
				byte[] buffer = detail.b;
				
				isWait.set(true);
				FileByteArraySignal fileByteArraySignal = new FileByteArraySignal(buffer);
				ServiceEngine.getServiceEngine().sendDataToService(fileByteArraySignal);
				reply_num.addAndGet(1);
				if (reply_num.get() == 132){
					reply_num.set(0);
					handler.removeMessages(UPGRADE_FAIL);
					handler.sendEmptyMessageDelayed(UPGRADE_FAIL, 5000);
					while (isWait.get()){
						if (!TextUtils.isEmpty(receivedMsg)){
							isWait.set(false);
							if (receivedMsg.contains("CMD:27")
									&& receivedMsg.contains("curWinSize")
									&& receivedMsg.contains("INFO:0")){

							}else {
								handler.sendEmptyMessage(UPGRADE_FAIL);
							}
							// Clears the stored reply so the next 132-chunk window waits for a
							// fresh one.
							updateMsg("");
						}
					}
				}
				if (isRuning){
                    downLoadFilePosition = nPos;
					handler.sendEmptyMessage(UPDATE_PROGRESS);
				}else{
					break;
				}
			}
		}catch (Exception e2) {
			e2.printStackTrace();
			LogcatUtil.d("传输异常" + e2.getCause());
			// Any read or send exception ends the session with a plain end signal.
			ServiceEngine.getServiceEngine().sendDataToService(new DownloadImageEndSignal());
		}  finally {
			if (null != fileAccess) {
				fileAccess.close();
			}
		}
	}
	
    /**
     * Requires fileName; it opens the socket only when a file is set.
     */
    private void upgrade2(){
    	if (fileName != null) {
    		Environment.initSocket();
    	}else {
    		LogcatUtil.d("请选择文件：");
    		return;
    	}
        FileInputStream in = null;
        File file;
        try {
        	file = new File(fileName);
        	in = new FileInputStream(file);
			byte[] result = new byte[1024];
			long currentTime = 0;
			fileSize = (int) file.length();
			downLoadFilePosition = 0;
            int size = 0;
            int num = 0;
            // Stops on close() or end of file; a short final read still writes only its size
            // bytes.
            while (!isClosed && (size = in.read(result, 0, 1024)) > 0) {
                currentTime += size;
                downLoadFilePosition = currentTime;
                handler.sendEmptyMessage(MSG_SHOWUPGRADE_STATUS);

                Environment.socketOut.write(result, 0, size);
                Environment.socketOut.flush();
                count++;
                num++;
                // At chunks 132, 264, and so on, blocks for one line from the socket. A null line
                // or one without "INFO:0" throws, and the catch below reports
                // MSG_FINISHUPGRADE_FAIL_STATUS.
                if (num == 132){
                	num = 0;
                	String receivedMsg = Environment.socketIn.readLine();
                	LogcatUtil.d(receivedMsg);
                	if (receivedMsg != null && receivedMsg.indexOf("INFO:0") > -1){
                	}else{
                		throw new RuntimeException("传输异常，请重新升级");
                	}
                }
            }

            // Pauses 2 s after the last write, then finishes only if close() has not happened
            // meanwhile.
            SystemClock.sleep(2000);
            if (isClosed) {
                return;
            }
            handler.sendEmptyMessage(MSG_FINISHUPGRADE_STATUS);

        } catch (Exception e) {
            e.printStackTrace();
            // Failures after close() are not reported.
            if (!isClosed) {
                handler.sendEmptyMessage(MSG_FINISHUPGRADE_FAIL_STATUS);
            }

        } finally {
        	if(in != null)
       		try {
				in.close();
			} catch (IOException e) {
			}
        }
	}
	
	public void end(){
		isRuning = false;
		handler.sendEmptyMessageDelayed(CHECK_FAIL,5000);
		ServiceEngine.getServiceEngine().sendDataToService(new DownloadImageEndSignal());
	}
	
	@Override
	public void close() {
		// Also makes upgrade2 leave its read loop at the next check; the removal drops pending
		// timeouts and progress.
		isClosed = true;
		isRuning = false;
		isWait.set(false);
		handler.removeCallbacksAndMessages(null);
		ServiceEngine.getServiceEngine().removeHandler(handler);
	}
	
	public void setOnUpgradeOperationListener(OnUpgradeOperationListener listener){
		this.listener = listener;
	}
	
	/**
	 * onUpgradeProgress receives 0–100. upgradeFail receives the end reply's info, "7" from
	 * UPGRADE_FAIL or "8" from CHECK_FAIL.
	 */
	public interface OnUpgradeOperationListener{
		public void startSendFile();
		public void onUpgradeProgress(int radio);
		public void upgradeSuccess(boolean isRestart);
		public void sendFileEnd();
		public void upgradeFail(String info);
		public void retry();
		public void upgradeSuccess();
	}
}
