/*
 * Downloads one update file in the background: the relative path given as the first argument is
 * fetched from Config.getBaseUrl() plus that path and saved at VersionManager.getBasePath() plus
 * the same path. The AsyncTask callbacks hand off to download, logProgress and logResult, and the
 * last two only log. The result is the saved path, or null after any IOException.
 */
package com.torrodor.game.http;

import android.os.AsyncTask;

import com.torrodor.game.util.Config;
import com.torrodor.game.util.Logger;
import com.torrodor.game.manager.VersionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * <p>
 * Description：版本更新
 */


public class DownloadTask extends AsyncTask<String, Integer, String> {
    //下载的资源块
    private int chunkCount = 0;

    @Override
    protected String doInBackground(String... keys) {
        return download(keys);
    }

    @Override
    protected void onPostExecute(String s) {
        logResult(s);
    }

    @Override
    protected void onProgressUpdate(Integer[] values) {
        logProgress(values);
    }

    protected String download(String... keys) {
        String filepath = null;
        try {
            String fileUrl = keys[0];
            // Checked before any network access, so a path such as "../x" that leads out of the
            // base directory fails as an IOException and no request is made.
            if (!isWithinBasePath(VersionManager.getBasePath(), new File(VersionManager.getBasePath() + fileUrl))) {
                throw new IOException("Invalid file path: " + fileUrl);
            }
            URL url = new URL(Config.getBaseUrl() + fileUrl);
            URLConnection urlConnection = url.openConnection();
            InputStream inputStream = urlConnection.getInputStream();

            // E.g. "res/img/a.png" gives index 7 and the folder base+"res/img/"; a path with no
            // slash, or only a leading one, skips this.
            int index = fileUrl.lastIndexOf("/");
            if (index > 0) {
                String dir = VersionManager.getBasePath() + fileUrl.substring(0, index+1);
                Logger.info(dir);
                File dirFile = new File(dir);
                if (!dirFile.isDirectory()) {
                    dirFile.mkdirs();
                }
            }

            String savePath = VersionManager.getBasePath() + fileUrl;
            File file = new File(savePath);
            if(file.exists()){
                file.delete();
            }

            byte[] buffer = new byte[4 * 1024];
            OutputStream outputStream = new FileOutputStream(savePath);
            int len = 0;
            try {
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);

                    // Counts reads, not bytes: a 10 KiB file read in full 4 KiB buffers reports 1,
                    // 2, 3.
                    chunkCount++;
                    publishProgress(chunkCount);
                }
            } finally {
                outputStream.close();
                inputStream.close();
            }

            // Set only after the whole stream is copied and both streams are closed, so any
            // failure returns null.
            filepath = savePath;//正常结束
        } catch (IOException e) {
            e.printStackTrace();
            Logger.error(e.toString());
        }
        return filepath;
    }

    private static boolean isWithinBasePath(String basePath, File target) throws IOException {
        String base = basePath == null ? "" : basePath;
        // A null or empty base falls back to the current directory; canonical paths resolve ".."
        // and links before the two are compared.
        String baseDir = new File(base.isEmpty() ? "." : base).getCanonicalPath();
        // The trailing separator stops a sibling such as "/data/gameX" from matching the base
        // "/data/game".
        if (!baseDir.endsWith(File.separator)) {
            baseDir += File.separator;
        }
        return target.getCanonicalPath().startsWith(baseDir);
    }

    protected void logResult(String result) {
        super.onPostExecute(result);
        Logger.info(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    protected void logProgress(Integer... values) {
        super.onProgressUpdate(values);
        Logger.info("下载进度:" + values[0]);
    }
}
