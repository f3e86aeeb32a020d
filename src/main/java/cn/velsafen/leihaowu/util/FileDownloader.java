/*
 * Downloads one URL into a file by splitting it into byte ranges that are fetched in parallel.
 * startDownload() runs the subclass's init() and then starts a DownloadTask thread. That thread
 * reads the content length, gives each FileDownloadThread an inclusive range, and polls the range
 * threads once a second, sending the total and downloaded byte counts to the Handler. Once every
 * range thread reports finished, it calls the subclass's finished(file) on that same thread. Every
 * failure ends in cancel(), which interrupts the task; the task then deletes the partial file and
 * sends EXCEPTION_TIME_OUT.
 */
package cn.velsafen.leihaowu.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.velsafen.leihaowu.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

public abstract class FileDownloader {

    /**
     * Sent as msg.what when the download fails or is cancelled. Progress messages keep the what of
     * 0 that obtainMessage() gives them, so a handler tells the two apart by this field.
     */
    public static final int EXCEPTION_TIME_OUT = -1;

    /**
     * Timeouts in milliseconds, applied both to the length probe and to every range request.
     */
    private static final int CONN_TIME_OUT = 5000;
    private static final int READ_TIME_OUT = 30000;
    private Context context = null;
    private Handler handler = null;
    /**
     * Written by the DownloadTask thread: fileSize once from the length header, and downloadedSize
     * on each polling pass.
     */
    private int fileSize = 0;
    private int threadNum = 0;
    private int downloadedSize = 0;
    private String url = null;
    private String filePath = null;
    private String fileName = null;

    private DownloadTask downloadTask;

    /**
     * 初始化方法，用于初始化下载过程中需要使用到的一些变量
     */
    public abstract void init();

    /**
     * 下载完成后调用该方法
     */
    public abstract void finished(File file);

    public FileDownloader(int threadNum, String url, String fileName, String filePath, Context context, Handler handler) {
        this.threadNum = threadNum;
        this.url = url;
        if (null != fileName && !"".equals(fileName)) {
            this.fileName = fileName;
        } else {
            int fileNameStart = url.lastIndexOf("/");
            this.fileName = url.substring(fileNameStart);
        }
        if (null != filePath && !"".equals(filePath)) {
            this.filePath = filePath;
        } else {
            // The default target is the Download folder on external storage.
            this.filePath = Environment.getExternalStorageDirectory() + "/Download/";
        }
        this.context = context;
        this.handler = handler;
    }

    /**
     * Same as the constructor above, but with one range thread, so the whole file comes in a
     * single request.
     */
    public FileDownloader(String url, String fileName, String filePath, Context context, Handler handler) {
        this(1, url, fileName, filePath, context, handler);
    }

    public void startDownload() {
        // init() runs first, on the caller's thread, even when the network turns out to be
        // unavailable below.
        init();
        File dir = new File(filePath);
        if (!dir.exists()) {
            dir.mkdir();
        }
        // When there is no network, only a toast is shown: no task starts and nothing is sent to
        // the handler.
        if (!Util.isNetworkConnected(context)) {
            Toast.makeText(context, context.getResources().getString(R.string.network_unaccess),
                    Toast.LENGTH_LONG).show();
        } else {
            // The target path is plain string concatenation, so filePath needs its trailing
            // separator.
            downloadTask = new DownloadTask(threadNum, url, filePath + fileName);
            downloadTask.start();
        }
    }

    /**
     * 取消文件下载，下载过程中取消下载服务，会将所有当前下载的文件删除
     */
    public void cancel() {
        // Does nothing if the download never started or has already ended. Otherwise the
        // overridden interrupt() below does the cleanup.
        if (null != downloadTask && downloadTask.isAlive()) {
            downloadTask.interrupt();
        }
    }

    /**
     * 用于管理子下载线程
     */
    public class DownloadTask extends Thread {

        private int threadNum = 1;
        private String urlStr = null;
        private String fileName = null;
        /**
         * Created at the start of run(). Its slots stay null until each range thread is started,
         * and interrupt() skips those null slots.
         */
        private FileDownloadThread[] fds;
        private int blockSize;
        /**
         * Set only after the content length is known, so an interrupt before that point has no
         * file to delete.
         */
        private File file;

        public DownloadTask(int threadNum, String urlStr, String fileName) {
            this.threadNum = threadNum;
            this.urlStr = urlStr;
            this.fileName = fileName;
        }

        /**
         * Deletes the target file and interrupts every range thread that is still alive. It is
         * reached through cancel(), both when the caller cancels and when any thread fails.
         */
        @Override
        public void interrupt() {
            super.interrupt();
            if (null != file) {
                file.delete();
            }
            if (null != fds) {
                for (FileDownloadThread fThread : fds) {
                    if (null != fThread && fThread.isAlive()) {
                        fThread.interrupt();
                    }
                }
            }
        }

        @Override
        public void run() {
            // Allocated before any network work, so interrupt() finds a non-null array even if the
            // connection fails.
            fds = new FileDownloadThread[threadNum];
            try {
                URL url = new URL(urlStr);
                URLConnection conn = url.openConnection();
                conn.setConnectTimeout(CONN_TIME_OUT);
                conn.setReadTimeout(READ_TIME_OUT);
                // getContentLength() returns -1 when the response carries no length header.
                fileSize = conn.getContentLength();
                // Only the length is wanted here; the body is fetched in ranges below.
                conn.getInputStream().close();
                // Without a length there are no ranges to ask for, so the download fails.
                if (fileSize < 0) {
                    throw new IOException("no content length");
                }
                // Example: fileSize 10, threadNum 3 gives blockSize 3. Threads request 0-2, 3-5
                // and 6-9 (the last one takes the remainder), with inclusive ends as HTTP Range expects.
                blockSize = fileSize / threadNum;
                file = new File(fileName);
                // A threadNum of 0 has already thrown ArithmeticException in the division above,
                // and the catch below turns that into a failure.
                for (int i = 0; i < threadNum; i++) {
                    FileDownloadThread fdt = new FileDownloadThread(url, file, blockSize * i,
                            i == threadNum - 1 ? fileSize - 1 : (i + 1) * blockSize - 1);
                    fdt.setName("Thread" + i);
                    fdt.start();
                    // Slots are filled only after each thread starts. The polling loop reads the
                    // slots only after this loop has filled all of them.
                    fds[i] = fdt;
                }
                boolean finished = false;
                while (!finished) // 循环判断所有线程是否完成下载
                {
                    // Progress restarts from zero on each pass and sums every thread's count. The
                    // loop ends only when all threads report finished.
                    downloadedSize = 0;
                    finished = true;
                    for (int i = 0; i < fds.length; i++) {
                        downloadedSize += fds[i].getDownloadSize();
                        if (!fds[i].isFinished()) {
                            finished = false;
                        }
                    }
                    if (null != handler) {
                        // arg1 carries the total size and arg2 the bytes so far. This also goes
                        // out on the last pass, when both are equal.
                        Message msg = handler.obtainMessage();
                        msg.arg1 = fileSize;
                        msg.arg2 = downloadedSize;
                        handler.sendMessage(msg);
                    }
                    // 下载计时器 停1000毫秒
                    sleep(1000);
                }
                // 从下载线程取出文件传给调用类
                finished(file);
            } catch (Exception e) {
                if (null != handler) {
                    Message msg = handler.obtainMessage();
                    msg.what = EXCEPTION_TIME_OUT;
                    handler.sendMessage(msg);
                }
                // 下载异常，取消下载，并删除已经下载的文件
                cancel();
            }
        }

    }

    /**
     * 下载子线程，完成文件的下载
     */
    class FileDownloadThread extends Thread {

        /**
         * Bytes read per call; the last read of a range may go past endPosition.
         */
        private static final int BUFFER_SIZE = 1024;
        // Read by DownloadTask's polling loop while this thread writes them.
        private volatile boolean finished = false;
        private volatile int downloadSize = 0;
        private URL url;
        private File file;
        /**
         * startPosition and endPosition are both inclusive byte offsets; curPosition is the next
         * offset to write.
         */
        private int startPosition;
        private int endPosition;
        private int curPosition;
        private Handler handler;

        public FileDownloadThread(URL url, File file, int startPosition, int endPosition) {
            this.url = url;
            this.file = file;
            this.startPosition = startPosition;
            this.curPosition = startPosition;
            this.endPosition = endPosition;
        }

        @Override
        public void run() {
            BufferedInputStream bis = null;
            RandomAccessFile fos = null;
            byte[] buf = new byte[BUFFER_SIZE];
            URLConnection con;
            try {
                con = url.openConnection();
                con.setConnectTimeout(CONN_TIME_OUT);
                con.setReadTimeout(READ_TIME_OUT);
                con.setAllowUserInteraction(true);
                // The range end is inclusive, matching the value the DownloadTask computed for it.
                con.setRequestProperty("Range", "bytes=" + startPosition + "-" + endPosition);
                // Opening with "rw" creates the file if needed. Each thread keeps its own handle
                // and seeks to its own start, so the threads write to separate regions.
                fos = new RandomAccessFile(file, "rw");
                fos.seek(startPosition);
                bis = new BufferedInputStream(con.getInputStream());
                // Stops either when the range is covered or when the stream ends early.
                while (curPosition <= endPosition) {
                    int len = bis.read(buf, 0, BUFFER_SIZE);
                    if (len == -1) {
                        break;
                    }
                    fos.write(buf, 0, len);

                    curPosition = curPosition + len;
                    // Only bytes up to endPosition are counted. Example: with endPosition 9,
                    // curPosition 8 and a read of 4 bytes, curPosition becomes 12 and the count
                    // adds 4-(12-9)+1 = 2.
                    if (curPosition > endPosition) {
                        downloadSize += len - (curPosition - endPosition) + 1;
                    } else {
                        downloadSize += len;
                    }
                }
                // Reached only without an exception, and also after a short stream. On an
                // IOException this stays false, so the polling loop keeps waiting until cancel()
                // interrupts it.
                this.finished = true;
                bis.close();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                // The cancel() below is FileDownloader's, which interrupts the DownloadTask; that
                // deletes the file and stops the other range threads.
                if (null != handler) {
                    Message msg = handler.obtainMessage();
                    msg.what = EXCEPTION_TIME_OUT;
                    handler.sendMessage(msg);
                }
                // 下载异常，取消下载，并删除已经下载的文件
                cancel();
            } finally {
                // 出错时也关闭连接和文件
                try {
                    // Also runs after the normal path has already closed both streams; any
                    // second-close error is ignored.
                    if (null != bis) bis.close();
                    if (null != fos) fos.close();
                } catch (IOException e) {
                }
            }
        }

        /**
         * Polled by DownloadTask each second; this never goes back from true to false.
         */
        public boolean isFinished() {
            return finished;
        }

        /**
         * Bytes counted so far within this thread's range, used for the progress sum.
         */
        public int getDownloadSize() {
            return downloadSize;
        }

    }

}
