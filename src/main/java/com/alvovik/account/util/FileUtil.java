/*
 * Static helpers for file-system chores: deleting files or whole trees, retrying a single-file
 * delete, and checking existence and size. They also create directories and move text and bytes
 * between files and streams. The methods share no state, and most catch exceptions and report
 * failure as false or null rather than throwing. Empty-argument checks go through
 * ActivityLib.isEmpty, and saveFileValue also refuses to write when SystemUtil.sdcardUsable()
 * returns false.
 */
package com.alvovik.account.util;

import com.alvovik.account.external.multiimageselector.utils.SystemUtil;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class FileUtil
{

    /**
     * Deletes each path in turn with deleteFile(String) and ignores its per-path results, so the
     * return value is true even when some deletions fail.
     */
    public static boolean deleteFile( List<String> paths)
    {
        if( ActivityLib.isEmpty(paths)){
            return true;
        }
        for( int i=0; i < paths.size(); i++){
            deleteFile( paths.get(i));
        }
        return true;
    }

    /**
     * Deletes a single file, or for a directory every file anywhere beneath it, while the
     * directories themselves are kept; deleteDirectory removes those too. Returns true whether or
     * not File.delete succeeded, and false only when an exception is thrown, such as the
     * NullPointerException from new File on a null path.
     */
    public static boolean deleteFile( String path)
    {
        try
        {
            File uploadFile = new File(path);
            if( uploadFile.exists())
            {
                if( uploadFile.isFile())
                {
                    uploadFile.delete();
                }else if( uploadFile.isDirectory())
                {
                    File[] files = uploadFile.listFiles();
                    if( files!=null && files.length>0){
                        for( int i=0; i < files.length; i++)
                        {
                            deleteFile(files[i].getAbsolutePath());
                        }
                    }
                }
            }
            return true;
        } catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Removes a file, or a directory with everything below it. Children are deleted first by
     * recursion because File.delete cannot remove a non-empty directory. As with deleteFile, true
     * means no exception was thrown, not that everything was deleted.
     */
    public static boolean deleteDirectory( String path)
    {
        try
        {
            File uploadFile = new File(path);

            if (uploadFile.exists())
            {
                if (uploadFile.isFile())
                {
                    uploadFile.delete();
                } else if (uploadFile.isDirectory())
                {
                    File[] files = uploadFile.listFiles();
                    if (files == null || files.length == 0)
                    {
                        uploadFile.delete();
                    }
                    if (files != null && files.length > 0)
                    {
                        for (int i = 0; i < files.length; i++)
                        {
                            deleteDirectory(files[i].getAbsolutePath());
                        }
                    }
                    uploadFile.delete();
                }
            }
            return true;
        } catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A path that ActivityLib.isEmpty rejects and a null File both report false, so callers need
     * no null check.
     */
    public static boolean doesExisted( String path){
        if( ActivityLib.isEmpty(path)){
            return false;
        }
        return doesExisted( new File(path));
    }

    public static boolean doesExisted( File f){
        if( f == null){
            return false;
        }
        if( f.exists()){
            return true;
        }
        return false;
    }

    public static boolean deleteDependon( String path){
        return deleteDependon(path, 0);
    }

    /**
     * Retries deleting a regular file up to doRun times, where any value below 1 means 5 tries;
     * deleteDependon(path) passes 0 and so gets 5.
     */
    public static boolean deleteDependon( String path, int doRun){
        if( ActivityLib.isEmpty(path)){
            return false;
        }
        return deleteDependon( new File(path), doRun);
    }

    public static boolean deleteDependon( File f, int doRun){
        boolean result = false;
        int mDoRun = doRun;
        if(mDoRun < 1){
            mDoRun = 5;
        }
        if( f != null){
            int doneRun = 1;
            // The loop ends on the first successful delete, once the try budget is spent, or at
            // once when f is not an existing regular file, so a directory or missing path returns
            // false without any attempt. Example: doRun 3 and a file that never deletes gives
            // three attempts, then false.
            while (!result && doneRun <= mDoRun) {
                if (f.isFile()&&f.exists()) {
                    result = f.delete();
                    if(!result) {
                        doneRun++;
                    }
                    continue;
                }
                break;
            }
        }
        return result;
    }

    public static void makesureFileExist( String path){
        if( ActivityLib.isEmpty(path)){
            return;
        }
        makesureFileExist( new File( path));
    }
    public static void makesureFileExist( File f){
        if( f == null){
            return;
        }
        // mkdirs treats the whole path, last segment included, as directories, so passing a file
        // path creates a directory with that file's name.
        if( !f.exists()){
            f.mkdirs();
        }
    }

    /**
     * 保存文件的内容。
     */
    public static boolean saveFileValue( File file, String content) {
        // Empty content is refused rather than written, so this method cannot truncate a file to
        // nothing.
        if( ActivityLib.isEmpty(content)){
            return false;
        }
        //sd卡不可用时不保存
        if( !SystemUtil.sdcardUsable()) {

            return false;
        }
        try {
            //先建文件
            FileWriter fileWriter = new FileWriter(file, false);
            // FileWriter with append set to false replaces any earlier content and encodes with
            // the platform default charset, while getFileValue decodes as UTF-8.
            fileWriter.write(content);
            fileWriter.flush();
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Reads the whole file into memory in 1024-byte chunks and decodes it as UTF-8. A missing
     * file, a read error, or content that is empty or only whitespace all give null; a null file
     * throws NullPointerException at the exists check.
     */
    public static String getFileValue( File file) {
        String txt = null;
        byte[] readbyte = new byte[1024];
        InputStream inputStream = null;
        ByteArrayOutputStream out = null;
        if( file.exists()){
            try {
                out = new ByteArrayOutputStream();
                inputStream = new FileInputStream( file);
                int len = 0;
                while( (len = inputStream.read(readbyte)) != -1)
                {
                    out.write( readbyte, 0, len);
                }
                out.flush();
                txt = new String(out.toByteArray(), "UTF-8");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Both streams are closed whether reading succeeded or not, each in its own try so
                // one failed close does not skip the other.
                if( inputStream != null){
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if( out != null){
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if( txt == null || "".equals(txt.trim())){
            return null;
        }
        return txt;
    }

    /**
     * A missing file and an empty one both give 0.
     */
    public static long getFileLength( String path){
        if( !doesExisted(path)){
            return 0;
        }
        File f = new File(path);
        return f.length();
    }

    /**
     * Copies file to path by reading it fully into memory first, then overwriting the target; any
     * failure, including a missing source, is logged and returned as false.
     */
    public static boolean saveFile(File file, String path) {
        try {
            // 1.建立通道对象
            FileInputStream fin = new FileInputStream(file);   // 建立二进制流
            // 2.定义存储空间
            byte[] buffer = FileUtil.readStreamToBytes(fin);

            //3.将文件内容写入到文件中
            File targetFile=new File(path);
            FileOutputStream out=new FileOutputStream(targetFile);
            out.write(buffer);
            out.flush();
            out.close();
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Drains the stream in 1024-byte chunks and then closes it, so the caller hands over ownership
     * of inputStream.
     */
    private static byte[] readStreamToBytes(InputStream inputStream) throws Exception {
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        inputStream.close();
        return outStream.toByteArray();
    }

    /**
     * 获取路径中的文件名称
     */
    public static  String getFileName(String filePath) {
        // Returns the part after the last File.separator, or an empty string when there is none;
        // for example "/a/b.txt" gives "b.txt", while "b.txt" and "/a/" both give "".
        String filename = "";
        int pos = filePath.lastIndexOf(File.separator);
        if( pos != -1) {
            filename = filePath.substring( pos+1);
        }
        return filename;
    }

    /**
     * Copies the stream to path in 2048-byte chunks, overwriting any existing file, and closes in
     * on success; exceptions are swallowed without logging and reported as false.
     */
    public static boolean writeFile(InputStream in, String path)
    {
        try
        {
            byte[] buf = new byte[2048];
            int len = 0;
            File fileOld = new File(path);
            OutputStream out = new FileOutputStream(fileOld);

            while ((len = in.read(buf)) != -1)
            {
                out.write(buf, 0, len);
            }

            out.flush();
            out.close();
            in.close();
            return true;
        } catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Closes a stream, file or parser; a null is skipped and a failed close is only logged.
     */
    public static void closeQuietly(Closeable c)
    {
        // Only IOException is caught; an unchecked exception thrown by close still reaches the
        // caller.
        if (c == null)
            return;
        try
        {
            c.close();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }

}
