/*
 * Extracts every entry of a zip archive into a directory, copying entry data through a byte buffer
 * owned by the instance and replaced by setBufSize. The archive handle, buffer and read count are
 * instance fields reused on each unZip2 call, so one instance should not run two extractions at
 * once. Extraction stops at the first entry that resolves outside the output directory or fails to
 * copy. Files already written stay in place.
 */
package com.alvovik.account.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * zip工具类
 */
public class XxtZip {
    private ZipFile zipFile;
    private ZipOutputStream zipOutput;
    private int bufSize; // size of bytes
    private byte[] buffer;
    private int readCount;
    private String logTag = "XxtZip";

    /**
     * Construtor of this class.
     *
     * @param bufSize buffer size (bytes)
     */
    public XxtZip(int bufSize) {
        // A bufSize of zero gives an empty buffer, so read returns 0 and no data is copied. A
        // negative size throws NegativeArraySizeException.
        this.bufSize = bufSize;
        this.buffer = new byte[this.bufSize];
    }

    public XxtZip() {
        // The default buffer is 512 bytes.
        this(512);
    }

    /**
     * zip解压
     *
     * @param zipFileString 压缩包
     * @param outPathString 输出路径
     * @return true表示成功
     */
    @SuppressWarnings("unchecked")
    public boolean unZip2(String zipFileString, String outPathString) {
        try {
            zipFile = new ZipFile(zipFileString);
        } catch (IOException e1) {
            e1.printStackTrace();
            return false;
        }
        if (zipFile == null)
            return false;
        Enumeration zipEnum = zipFile.entries();
        ZipEntry zipEntry = null;
        while (zipEnum.hasMoreElements()) {
            zipEntry = (ZipEntry) zipEnum.nextElement();
            // The output path is joined to the entry name without a separator, so outPathString
            // needs a trailing separator for entries to land inside it.
            File file = new File(outPathString + zipEntry.getName());
            // 拒绝解压到输出路径之外的条目
            try {
                String outRoot = new File(outPathString).getCanonicalPath();
                String target = file.getCanonicalPath();
                // Canonical paths resolve ".." segments. Appending the separator stops a sibling
                // such as "/out2/x" from passing a prefix check against "/out".
                if (!target.equals(outRoot) && !target.startsWith(outRoot + File.separator)) {
                    FileUtil.closeQuietly(zipFile);
                    return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                FileUtil.closeQuietly(zipFile);
                return false;
            }
            if (zipEntry.isDirectory()) {
                file.mkdirs();
                continue;
            } else {
                File parent = file.getParentFile();
                if (!parent.exists())
                    parent.mkdirs();
            }
            InputStream in = null;
            FileOutputStream out = null;
            try {
                in = zipFile.getInputStream(zipEntry);
                out = new FileOutputStream(file);
                // Copying stops when read returns -1 at the end of the entry, or 0 with an empty
                // buffer.
                while ((readCount = in.read(buffer)) > 0) {
                    out.write(buffer, 0, readCount);
                }
                out.close();
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
                FileUtil.closeQuietly(zipFile);
                return false;
            } finally {
                // The finally block also closes both streams on the failure path.
                FileUtil.closeQuietly(out);
                FileUtil.closeQuietly(in);
            }
        }
        try {
            // A failure to close the archive is reported as false, even though every entry was
            // written.
            zipFile.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * Set buffer size.
     *
     * @param bufSize buffer size (bytes)
     */
    public void setBufSize(int bufSize) {
        this.bufSize = bufSize;
        // The new buffer replaces the old one and is used from the next copy onward.
        this.buffer = new byte[this.bufSize];
    }

}
