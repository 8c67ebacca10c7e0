/*
 * Downloads one game resource per start request. start passes a path relative to the resource base
 * URL, and onStartCommand queues a DownloadThread on a static single-thread executor, so downloads
 * run one after another in request order. Each task checks that the path stays inside the app
 * files directory, fetches the URL and writes the body to the same relative path under basePath.
 * It then records the new version through VersionManager and broadcasts success with the byte
 * count, or broadcasts failure on any IOException.
 */
package com.torrodor.game.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.torrodor.game.GameConstants;
import com.torrodor.game.manager.VersionManager;
import com.torrodor.game.util.Config;
import com.torrodor.game.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 游戏资源更新Service
 */
public class DownloadFileService extends Service {

    /**
     * Static, so the one worker thread and its queue are shared by all service instances and
     * outlive any single one.
     */
    private static ExecutorService downloadExecutor = Executors.newSingleThreadExecutor();

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public static void start(Context context, String key) {
        Intent intent = new Intent(context, DownloadFileService.class);
        intent.putExtra("url", key);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String key = intent.getStringExtra("url");
            Logger.debug(key);
            DownloadThread thread = new DownloadThread(this, key);
            downloadExecutor.execute(thread);
        } else {
            Logger.debug("intent null");
        }
        // If the process is killed, the system does not restart the service to redeliver this
        // intent.
        return START_NOT_STICKY;
    }


    /**
     * Runs as a Runnable on the executor; its own Thread is never started.
     */
    class DownloadThread extends Thread {

        private final String relativePath;
        private final Context context;
        private int downloadedBytes = 0;

        public DownloadThread(Context service, String relativePath) {
            this.context = service;
            this.relativePath = relativePath;
        }

        @Override
        public void run() {
            try {
                // Runs before any network or file work, so a rejected path only produces a failure
                // broadcast.
                checkInsideBase(relativePath);
                URL url = new URL(Config.getResourceBaseUrl() + relativePath);
                Logger.debug("url:" + url.toString());
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(60 * 1000);
                conn.setRequestMethod("GET");

                InputStream is = conn.getInputStream();
                int index = relativePath.lastIndexOf("/");
                // Creates the parent folders. For 'img/ui/a.png', index is 6 and base + 'img/ui/'
                // is made; a path with no slash, or only a leading one, skips this step.
                if (index > 0) {
                    String dirPath = VersionManager.getBasePath() + relativePath.substring(0, index + 1);
                    Logger.debug(dirPath);
                    File f = new File(dirPath);
                    if (!f.isDirectory()) {
                        f.mkdirs();
                    }
                }

                String savePath = VersionManager.getBasePath() + relativePath;
                File file = new File(savePath);
                if (file.exists()) {
                    file.delete();
                }

                byte[] buf = new byte[4096];
                downloadedBytes = 0;
                OutputStream fos = new FileOutputStream(savePath);
                try {
                    for (; ; ) {
                        int len = is.read(buf);
                        if (len == -1)
                            break;
                        downloadedBytes += len;

                        fos.write(buf, 0, len);

                    }
                } finally {
                    fos.close();
                    is.close();
                }

                Logger.debug(savePath);

                // Recorded only after the full body is written, so a failed download keeps the old
                // local version.
                VersionManager.getInstance().saveVersion(relativePath);

                broadcastDownloaded(relativePath, downloadedBytes);


            } catch (IOException e) {
                Logger.error(e.toString());

                broadcastFailed(relativePath);
            }
        }

        /**
         * Compares canonical paths, so '..' segments and symbolic links resolve first. With base
         * '/data/files/', the path '../x' resolves to '/data/x', which lacks the prefix
         * '/data/files/' and is rejected. The separator is added to the prefix so that a sibling
         * such as '/data/files2' does not match.
         */
        private void checkInsideBase(String path) throws IOException {
            String base = String.valueOf(VersionManager.getBasePath());
            String baseDir = new File(base).getCanonicalPath();
            String target = new File(base + path).getCanonicalPath();
            String prefix = baseDir.endsWith(File.separator) ? baseDir : baseDir + File.separator;
            if (!target.startsWith(prefix)) {
                throw new IOException("path outside base directory: " + path);
            }
        }

        /**
         * The success broadcast carries the relative path under 'url' and the byte count under
         * 'dataLen'.
         */
        private void broadcastDownloaded(String s, int dataLen) {
            Intent intent = new Intent();
            intent.putExtra("url", s);
            intent.putExtra("dataLen", dataLen);
            intent.setAction(GameConstants.ACTION_DOWNLOAD_SUCCESS);
            context.sendBroadcast(intent);
        }

        private void broadcastFailed(String url) {
            Intent intent = new Intent();
            intent.putExtra("url", url);
            intent.setAction(GameConstants.ACTION_DOWNLOAD_FAILED);
            context.sendBroadcast(intent);
        }
    }


}
