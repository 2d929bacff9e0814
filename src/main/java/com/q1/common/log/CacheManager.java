/*
 * Keeps a bounded in-memory list of log lines and mirrors it to disk twice: a serialized copy in a
 * hidden sibling file, which the constructor reloads, and a plain text file with one line per
 * entry. save appends under the object's lock and asks for a flush after enough pending entries. A
 * Timer started in the constructor also flushes every five seconds while any entry is pending, and
 * each flush runs on a Bolts background thread under the same lock.
 */
package com.q1.common.log;

import bolts.Task;

import com.q1.common.util.DigestUtils;
import com.q1.common.util.FileIOUtils;
import com.q1.common.util.FileUtils;
import com.q1.common.util.ObjectUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

public class CacheManager {

    public static final String TAG = "CacheManager";

    private final int mMaxSize;
    private int mCurrentSize;

    /**
     * Counts entries added since the last flush; the timer and save both read it to decide whether
     * to flush.
     */
    private int mCount;

    private List<String> mList;
    private final File mCacheFile;

    public CacheManager(int maxSize, String cacheFilePath) {
        mMaxSize = maxSize;
        mCacheFile = FileUtils.createFileIfNotExists(cacheFilePath);
        mList = (List) FileIOUtils.readObject(getCacheFile());
        if (mList == null) {
            mList = new LinkedList<String>();
        }
        // Entries restored from disk count against mMaxSize right away.
        mCurrentSize = mList.size();

        Timer preProcessTimer = new Timer();
        preProcessTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mCount <= 0) {
                    return;
                }
                write2File();
            }
        }, 0, 5000L);
    }

    private File getCacheFile() {
        // The hidden copy sits beside the text file and is named a dot plus the MD5 of the text
        // file's name.
        String hiddenFileName = "." + DigestUtils.getMD5(mCacheFile.getName());
        return FileUtils.createFileIfNotExists(new File(mCacheFile.getParent(), hiddenFileName));
    }

    public static CacheManager getInstance() {
        return null;
    }

    public synchronized void save(String log) {
        if (mList == null) {
            return;
        }
        ++mCount;
        ++mCurrentSize;

        // Passing the limit drops the whole list, not just the oldest entry. With mMaxSize 3 and
        // three stored entries, a fourth save raises mCurrentSize to 4, clears the list, and keeps
        // only the new entry with mCurrentSize 1.
        if (mCurrentSize > mMaxSize) {
            mList.clear();
            mCurrentSize = 1;
        }
        mList.add(log);

        //消息达到10条时，把当前的消息保存到文件
        if (mCount >= 10) {
            write2File();
        }
    }

    public void write2File() {
        if (mList == null) {
            return;
        }

        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                write2FileInternal();
                return null;
            }
        });
    }

    private synchronized void write2FileInternal() {
        // Reset before writing. A save waits for the write to end and counts toward the next flush.
        mCount = 0;
        FileOutputStream fileOutputStream = null;
        BufferedWriter bufferedWriter = null;
        try {
            FileIOUtils.writeObject(mList, getCacheFile());
            // The file is opened without append, so each flush rewrites the text file with the
            // full current list.
            fileOutputStream = new FileOutputStream(mCacheFile);
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(fileOutputStream));
            for (String log : mList) {
                bufferedWriter.write(log);
                bufferedWriter.newLine();
            }
            bufferedWriter.flush();
        } catch (Exception e) {
        } finally {
            ObjectUtils.closeQuietly(bufferedWriter);
        }
    }

}
