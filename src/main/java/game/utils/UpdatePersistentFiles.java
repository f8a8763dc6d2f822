/*
 * Copies a comma-separated list of files into the FileUtils persistent directory on a background
 * thread. Each file is read from the app's OBB expansion file when that opens, and otherwise from
 * the APK assets. The worker reports to a main-looper Handler, which forwards each per-file
 * success, each per-file error and the final completion to the GameLuach object in Unity through
 * UnitySendMessage. s_fileNames, s_handler and s_thread are static and shared by the caller and
 * the worker.
 */
package game.utils;

import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UpdatePersistentFiles {

    private static String[] s_fileNames;
    private static Handler s_handler;
    /**
     * These are the message codes the worker sends to s_handler; for the two per-file codes, arg1
     * carries the file's index in s_fileNames.
     */
    static final int FILE_COPY_ERROR = -1;
    static final int COPY_ONE_COMPLETE = 0;
    static final int COPY_COMPLETE = 1;

    public static void UpdateStart(String fileNames)  {
        if(s_thread != null && s_thread.isAlive())
        {
            s_thread.interrupt();
            s_thread = null;
        }
        // For example, "a/x.bytes,b/y.bytes" gives indices 0 and 1, and these indices are what
        // Unity receives as progress or error values.
        s_fileNames = fileNames.split(",");
        // The handler is bound to the main looper, so the Unity messages are sent from the UI
        // thread whatever thread posts them.
        s_handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case FILE_COPY_ERROR:
                        SendError(msg.arg1);   //native错误
                        break;
                    case COPY_ONE_COMPLETE:
                        SendProgress(msg.arg1);  // 复制单个资源完成
                        break;
                    case COPY_COMPLETE:
                        SendComplete();  //所有资源拷贝完成
                        break;
                    default:
                        break;
                }
            }

        };
        // The worker is created and started on the UI thread, and any thread still alive at that
        // point is interrupted first.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(s_thread != null && s_thread.isAlive())
                {
                    s_thread.interrupt();
                }
                s_thread = new Thread()
                {
                    public void run()
                    {
                        int len = s_fileNames.length;
                        AssetManager asset = UnityPlayer.currentActivity.getAssets();
                        String obbPath = FileUtils.GetObbFile();
                        ZipResourceFile zipFile = null;
                        boolean isObb = false;
                        try {
                            // If the OBB cannot be opened, isObb stays false and every file is
                            // read from assets instead.
                            zipFile = new ZipResourceFile(obbPath);
                            isObb=true;
                        } catch (IOException e) {
                            // 没有obb文件时从assets读取
                        }

                        InputStream inputStream = null;
                        OutputStream outputStream = null;
                        for(int i = 0;i < len;i++)
                        {
                            String fileName = s_fileNames[i];
                            if( fileName != null )
                            {
                                try
                                {
                                    String toPersistPath = FileUtils.ToPersistentPath(fileName);
                                    File file=new File(toPersistPath);
                                    File parent=file.getParentFile();
                                    // Parent folders are created and any existing file is removed,
                                    // so each copy starts from an empty file.
                                    if(!parent.exists())
                                    {
                                        parent.mkdirs();
                                    }
                                    if(file.exists()){
                                        file.delete();
                                    }
                                    file.createNewFile();
                                    outputStream = new FileOutputStream(toPersistPath);
                                    if(isObb)
                                    {
                                        // Entries in the OBB are looked up under an assets/
                                        // prefix, while the AssetManager takes the bare name.
                                        inputStream=zipFile.getInputStream("assets/" + fileName);
                                    }
                                    else
                                    {
                                        inputStream = asset.open(fileName);
                                    }
                                    byte[] buffer =new byte[1024];
                                    int count;
                                    // Copies in 1 KB chunks until read returns -1 at the end of
                                    // the stream.
                                    while((count=inputStream.read(buffer))>0)
                                    {
                                        outputStream.write(buffer,0,count);
                                    }

                                    Message msg = new Message();
                                    msg.what=COPY_ONE_COMPLETE;
                                    msg.arg1=i;
                                    s_handler.sendMessage(msg);
                                }
                                catch(IOException e)
                                {
                                    // A failed file is reported and the loop moves on to the next
                                    // one; the failure neither stops the run nor suppresses the
                                    // final completion message.
                                    Message msg = new Message();
                                    msg.what=FILE_COPY_ERROR;
                                    msg.arg1=i;
                                    s_handler.sendMessage(msg);

                                    //发送进度出错
                                    e.printStackTrace();
                                }
                                finally {
                                    try
                                    {
                                        if(outputStream != null)
                                        {
                                            outputStream.close();
                                        }
                                        if(inputStream != null)
                                        {
                                            inputStream.close();
                                        }
                                    }
                                    catch(IOException e1)
                                    {
                                    }
                                }
                            }
                            // Interruption is only checked between files, so a file already being
                            // copied is finished before the thread stops.
                            if (Thread.currentThread().isInterrupted()) {            //线程中断直接退出
                                break;
                            }
                        }

                        // 所有镜像下载完毕报告
                        if (!Thread.interrupted()) {
                            Message msg = new Message();
                            msg.what=COPY_COMPLETE;
                            s_handler.sendMessage(msg);
                        }
                    }
                };
                s_thread.start();
            }
        });
    }

    public static void SendError(int _error)
    {
        // The value sent is the file index as a decimal string.
        UnityPlayer.UnitySendMessage("GameLuach", "UpdateMgrNativeErrorHandler",String.valueOf(_error));
    }

    public static void SendProgress(int _progress)
    {
        UnityPlayer.UnitySendMessage("GameLuach", "UpdateMgrNativeProgressHandler",String.valueOf(_progress));
    }

    public static void SendComplete()
    {
        UnityPlayer.UnitySendMessage("GameLuach", "UpdateMgrNativeCompleteHandler","Complete");
    }

    private static Thread s_thread;
}
