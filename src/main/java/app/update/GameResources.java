/*
 * Keeps each game's unpacked files in the app's external cache current, using two sources: zips
 * bundled in assets, and one zip downloaded into a "remote" cache folder. Versions are names that
 * start with "v", and parseVersion turns them into numbers. updateGame compares the local, asset
 * and remote names, deletes the old version folder and extracts the winner into a folder named
 * after the zip. A remote zip is only picked up by a later loadGames or prepareGame after
 * downloadGame has stored and checked it. A shared "cur_language" preference records which
 * language overlay was applied, so a changed device language triggers re-extraction of a language
 * pack or of the base zip.
 */
package app.update;

import android.text.TextUtils;

import com.base.common.app.AppContext;
import com.base.common.log.Logger;
import com.base.common.util.LanguageUtils;
import com.base.common.util.Md5Utils;
import com.game.app.data.net.ApiClient;
import app.game.core.config.prefs.PrefsHelper;
import com.game.app.module.game.api.GameApi;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class GameResources {

    public static final String TAG = "GameResources";


    /**
     * Extracts every entry of zipFile under descDir, checks each path through resolveEntry and
     * creates parent folders as needed. With ovw false, an existing file is skipped, and a
     * directory entry whose folder already exists ends the extraction at once. With ovw true,
     * existing files are truncated and rewritten. Closing inZip at the end also closes the stream
     * passed in.
     */
    public static void unzip(InputStream zipFile, String descDir, boolean ovw) throws Exception {

        ZipInputStream inZip = new ZipInputStream(zipFile);

        ZipEntry zipEntry;

        String szName = "";
        while ((zipEntry = inZip.getNextEntry()) != null) {

            szName = zipEntry.getName();

            // Directory entry names end in "/", so the last character is dropped before resolving;
            // "img/" becomes "img".
            if (zipEntry.isDirectory()) {

                //获取部件的文件夹名
                szName = szName.substring(0, szName.length() - 1);
                File folder = resolveEntry(descDir, szName);
                if (!folder.exists()) {
                    folder.mkdirs();
                } else if (!ovw) {
                    //如果存在并不允许覆写的话
                    return;
                }
                continue;
            } else {

                File file = resolveEntry(descDir, szName);
                // A missing file is created along with its parents. When ovw is false an existing
                // file is left alone, and continue moves straight to the next entry.
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                    Logger.log(TAG, "unzipfile:" + file.getName());
                    //如果存在并不允许覆写的话
                } else if (!ovw) {
                    continue;
                }
                // 获取文件的输出流
                FileOutputStream out = new FileOutputStream(file);
                int len;
                byte[] buffer = new byte[1024];
                // inZip.read returns -1 at the end of the current entry, not of the whole archive,
                // so this loop copies exactly one file.
                try {
                    // 读取（字节）字节到缓冲区
                    while ((len = inZip.read(buffer)) != -1) {
                        // 从缓冲区（0）位置写入（字节）字节
                        out.write(buffer, 0, len);
                        out.flush();
                    }
                } finally {
                    out.close();
                }
            }

        }

        inZip.close();
    }

    /**
     * Builds descDir/name and throws IOException when its canonical path is neither descDir itself
     * nor inside it. For descDir "/c/game/v3.zip", the entry "../x" resolves to "/c/game/x" and is
     * refused. The separator added to the prefix test also rejects a sibling such as
     * "/c/game/v3.zipx". One refused entry aborts the whole unzip.
     */
    private static File resolveEntry(String descDir, String name) throws IOException {
        String basePath = new File(descDir).getCanonicalPath();
        File target = new File(descDir + File.separator + name);
        String targetPath = target.getCanonicalPath();
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
            throw new IOException("Entry is outside of the target dir: " + name);
        }
        return target;
    }


    /**
     * Runs updateGame with the same arguments and lets its IOException through.
     */
    public static void prepareGame(String folderName, boolean copyLanguageZip) throws IOException {
        updateGame(folderName, copyLanguageZip);
    }


    /**
     * @param path
     * @return 删除指定文件夹下所有文件
     */
    public static boolean deleteDirectory(String path) {
        // The path gets a trailing separator first. Deletion is depth-first and stops at the first
        // child that fails; only then is the folder itself deleted, so a false result can leave a
        // partly emptied folder. A missing path or a plain file also yields false.
        if (!path.endsWith(File.separator)) {
            path = path + File.separator;
        }
        File dirFile = new File(path);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        // 删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            // 删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) break;
            } // 删除子目录
            else if (files[i].isDirectory()) {
                flag = deleteDirectory(files[i]
                        .getAbsolutePath());
                if (!flag) break;
            }
        }
        if (!flag) return false;
        // 删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 删除单个文件
     *
     * @return 单个文件删除成功返回true，否则返回false
     */
    public static boolean deleteFile(String filePath) {
        // Returns false for a missing path and for a directory, so it never removes folders.
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            return file.delete();
        }
        return false;
    }

    /**
     * Returns the first name starting with "v" directly under the game's cache folder, or null
     * when the folder or such an entry is missing. File.list guarantees no order, and updateGame
     * deletes the old version folder before extracting a new one, which normally leaves a single
     * candidate.
     */
    public static String findLocalVersion(String folderName) {
        String version = null;
        File gameFolder = new File(AppContext.get().getExternalCacheDir() + File.separator + folderName);
        if (gameFolder.exists() && gameFolder.isDirectory()) { //是目录
            String[] files = gameFolder.list();
            for (String ver : files) {
                if (ver.startsWith("v")) {
                    version = ver;
                    break;
                }
            }
        }
        return version;
    }


    /**
     * Same lookup as findLocalVersion, but under cache/remote/folderName, where downloadGame saves
     * the zip under the last segment of its URL.
     */
    public static String findRemoteVersion(String folderName) {
        String version = null;
        File gameFolder = new File(AppContext.get().getExternalCacheDir() + File.separator + "remote" + File.separator + folderName);
        if (gameFolder.exists() && gameFolder.isDirectory()) { //是目录
            String[] files = gameFolder.list();
            for (String ver : files) {
                if (ver.startsWith("v")) {
                    version = ver;
                    break;
                }
            }
        }
        return version;
    }

    /**
     * Looks for the bundled zip inside the asset folder of that name. An IOException from the
     * asset listing is printed and yields null.
     */
    public static String findAssetVersion(String assetFolderName) {
        String version = null;
        String[] files;
        try {
            files = AppContext.get().getAssets().list(assetFolderName);
            if (files != null) {
                for (String file : files) {
                    if (file.startsWith("v")) {
                        version = file;
                        break;
                    }

                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Empties the remote folder first, so only the new zip remains for findRemoteVersion. The file
     * is named after the last URL path segment and is found later only if that name starts with
     * "v". The md5 check is case-sensitive. On a mismatch the folder is wiped and false is
     * emitted. Stream errors surface as onError, with the partial zip deleted.
     */
    public static Observable<Boolean> downloadGame(String remoteurl, String md5, String folderName) {
        return ApiClient.getInstance().createService(GameApi.class).download(remoteurl).map(new Function<ResponseBody, Boolean>() {
            @Override
            public Boolean apply(ResponseBody responseBody) throws Exception {
                File dirFile = new File(AppContext.get().getExternalCacheDir() + File.separator + "remote" + File.separator + folderName);
                deleteDirectory(dirFile.getAbsolutePath());
                // 从 url 下载压缩文件存放到本地
                byte[] buffer = new byte[2048];
                // The last URL segment becomes the file name, so ".../game/v12.zip" is saved as
                // "v12.zip", which parseVersion later reads as 12.
                String zipFileName = remoteurl.substring(remoteurl.lastIndexOf("/") + 1);
                File tempFile = new File(dirFile, zipFileName);
                if (!tempFile.getParentFile().exists()) {
                    tempFile.getParentFile().mkdirs();
                }
                InputStream inputStream = responseBody.byteStream();
                FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
                int len = 0;
                try {
                    while ((len = inputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, len);
                    }
                    fileOutputStream.flush();
                } catch (IOException e) {
                    // A partial zip left under its version name would be extracted on the next load.
                    deleteDirectory(dirFile.getAbsolutePath());
                    throw e;
                } finally {
                    // Both streams are closed whether copying succeeded or threw, and this happens
                    // before the md5 is computed on the finished file.
                    inputStream.close();
                    fileOutputStream.close();
                }
                String fileMd5 = Md5Utils.getFileMd5(tempFile);
                if (!md5.equals(fileMd5)) {
                    //删除文件
                    deleteDirectory(dirFile.getAbsolutePath());
                    Logger.log(TAG, "downloadGame fail md5 not equals - : remoteurl = " + remoteurl);
                    return false;
                }

                Logger.log(TAG, "downloadGame success! - remoteurl = " + remoteurl);
                return true;
            }

        });
    }

    /**
     * Works like findLocalVersion but returns the version folder itself, for example
     * cache/game/v12.zip, or null when there is none.
     */
    public static File getLocalVersionFile(String folderName) {

        String versionfolder = AppContext.get().getExternalCacheDir() + File.separator + folderName;
        File gameFolder = new File(versionfolder);
        if (gameFolder.exists() && gameFolder.isDirectory()) { //是目录
            String[] files = gameFolder.list();
            for (String version : files) {
                if (version.startsWith("v")) {
                    return new File(versionfolder, version);
                }
            }
        }

        return null;
    }

    /**
     * Removes every "v" and the ".zip" suffix, then parses what is left: both "v12.zip" and "v12"
     * give 12. Null or empty names, and names that do not parse, such as "v1.2.zip", give 0.
     */
    public static int parseVersion(String name) {
        if (!TextUtils.isEmpty(name)) {
            String vs = name.replace("v", "").replace(".zip", "");
            try {
                return Integer.valueOf(vs);
            } catch (Exception e) {
            }
        }
        return 0;
    }

    /**
     * A candidate wins only when it is strictly greater than the local version and the other
     * candidate, except that a tie between assets and remote goes to remote. For example, assets v5
     * and remote v5.zip against local v3 returns v5.zip, and local v5 returns null.
     */
    public static String chooseNewestVersion(String local, String assets, String remote) {
        // With neither candidate present nothing is chosen, even when a local version exists. For
        // local v3, assets v7.zip and remote v5.zip, the assets name is returned, since 7 beats
        // both 3 and 5.
        if (TextUtils.isEmpty(assets) && TextUtils.isEmpty(remote)) {
            return null;
        }
        int assetsVer = parseVersion(assets);
        int remoteVer = parseVersion(remote);
        int localVer = parseVersion(local);
        if (remoteVer > localVer && remoteVer >= assetsVer) {
            return remote;
        }
        if (assetsVer > localVer && assetsVer > remoteVer) {
            return assets;
        }
        return null;
    }

    /**
     * 加载本地，本地没有则复制assets
     */
    public static Observable<Object> loadGames() {
        // Each subscription prepares the four game folders in order, on the thread that
        // subscribes; only "game" may apply a language pack. A single placeholder item followed by
        // completion signals that all are prepared. An IOException from any prepareGame skips the
        // later ones and reaches the subscriber as onError.
        return Observable.create(new ObservableOnSubscribe<Object>() {

            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                prepareGame("game", true);
                prepareGame("game2", false);
                prepareGame("game3", false);
                prepareGame("game4", false);
                emitter.onNext(new Object());
                emitter.onComplete();
            }

        });
    }

    /**
     * 更新游戏，压缩包更新过会删除旧文件更新压缩包到新版本。
     */
    public static void updateGame(String gameFolderName, boolean copyLanguageZip) throws IOException {
        // The local value is a folder name such as "v3.zip" and the other two are zip names.
        // chooseNewestVersion returns one of them only when it is newer than the local one.
        String existFileName = findLocalVersion(gameFolderName);
        Logger.log(TAG, "existFileName: " + existFileName);

        String zipFileName = findAssetVersion(gameFolderName);
        String remoteFileName = findRemoteVersion(gameFolderName);

        Logger.log(TAG, "zipFileName: " + zipFileName + ";remoteFileName = " + remoteFileName);
        String updateFileName = chooseNewestVersion(existFileName, zipFileName, remoteFileName);
        Logger.log(TAG, "updateFileName: " + updateFileName);
        if (!TextUtils.isEmpty(updateFileName)) {//如果存在资源压缩包
            //删除旧文件
            if (!TextUtils.isEmpty(existFileName)) {
                // The old version folder is removed before the new one is filled, so each game
                // keeps a single version folder for findLocalVersion to find.
                File oldVersionDir = new File(AppContext.get().getExternalCacheDir() + File.separator + gameFolderName, existFileName);
                deleteDirectory(oldVersionDir.getAbsolutePath());
                Logger.log(TAG, "deleteOldDir: " + oldVersionDir.getAbsolutePath());
            }

            //解压包
            //解压到
            File updateDir = new File(AppContext.get().getExternalCacheDir() + File.separator + gameFolderName, updateFileName);
            //新建文件夹
            updateDir.mkdirs();
            //解压
            InputStream inputStream = null;

            // Because chooseNewestVersion gives a tie to remote, a name equal to the remote one means
            // the remote zip was chosen.
            if (updateFileName.equals(remoteFileName)) {
                // The remote zip is read from the folder downloadGame wrote; asset zips are opened
                // from the asset folder named after the game.
                File zipFile = new File(AppContext.get().getExternalCacheDir() + File.separator + "remote" + File.separator + gameFolderName, updateFileName);
                inputStream = new FileInputStream(zipFile);
            } else {
                inputStream = AppContext.get().getAssets().open(gameFolderName + File.separator + updateFileName);
            }

            if (inputStream != null) {
                boolean unzipped = false;
                try {
                    // Extracts into the version folder with overwrite off, and the unzipped flag
                    // records that the base files are complete before the overlay step.
                    unzip(inputStream, updateDir.getAbsolutePath(), false);
                    unzipped = true;

                    PrefsHelper.putString("cur_language", "en");
                    Logger.log(TAG, "UnZipFolder success: " + updateDir.getAbsolutePath());
                    // Storing the zip name, which matches no language code, means a later call on
                    // the no-update path sees a mismatch and applies the current language, unless
                    // the overlay below records it first.
                    PrefsHelper.putString("cur_language", updateFileName);
                    // The language overlay always comes from assets, even after a remote update.
                    // If the asset is missing, open throws into the catch below, the base files
                    // stay and the file name is stored again so that the next call retries.
                    if ((LanguageUtils.getLanguage().equalsIgnoreCase("th") ||
                            LanguageUtils.getLanguage().equalsIgnoreCase("ar") ||
                            LanguageUtils.getLanguage().equalsIgnoreCase("fr") ||
                            LanguageUtils.getLanguage().equalsIgnoreCase("in") ||
                            LanguageUtils.getLanguage().equalsIgnoreCase("sw") ||
                            LanguageUtils.getLanguage().equalsIgnoreCase("ur")) && copyLanguageZip) {
                        //也要更新对应国家文件
                        PrefsHelper.putString("cur_language", LanguageUtils.getLanguage());
                        // unzipLanguagePack writes the pack over the base files and only prints
                        // its own unzip errors, so the catch below sees only a failure to open the
                        // pack.
                        unzipLanguagePack(
                                gameFolderName + File.separator + "language" + File.separator + LanguageUtils.getLanguage() + File.separator + updateFileName,
                                AppContext.get().getAssets().open(gameFolderName + File.separator + "language" + File.separator + LanguageUtils.getLanguage() + File.separator + updateFileName),
                                updateDir.getAbsolutePath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!unzipped) {
                        // A half-filled folder would pass as the current version; the next load
                        // extracts again.
                        deleteDirectory(updateDir.getAbsolutePath());
                    } else {
                        PrefsHelper.putString("cur_language", updateFileName);
                    }
                }
                inputStream.close();
            }
        } else {//不存在资源压缩包
            // When nothing is newer, only games that take language packs continue. They act only
            // when the stored cur_language differs from the device language.
            if (!copyLanguageZip) {//不需要更新语言压缩包
                return;
            }
            //切换国家语言
            if (!TextUtils.equals(PrefsHelper.getString("cur_language", "en"), LanguageUtils.getLanguage())) {//当前语言跟记录的不一样
                //解压到
                File gameDir = new File(AppContext.get().getExternalCacheDir() + File.separator + gameFolderName, existFileName);
                // in is the asset path extracted again over the current version with overwrite on.
                // It is the language pack for the six listed codes, otherwise the base zip of the
                // same version; for device language "de" and local "v12.zip" it is game/v12.zip.
                String in;
                if (LanguageUtils.getLanguage().equalsIgnoreCase("th") ||
                        LanguageUtils.getLanguage().equalsIgnoreCase("ar") ||
                        LanguageUtils.getLanguage().equalsIgnoreCase("fr") ||
                        LanguageUtils.getLanguage().equalsIgnoreCase("in") ||
                        LanguageUtils.getLanguage().equalsIgnoreCase("sw") ||
                        LanguageUtils.getLanguage().equalsIgnoreCase("ur")) {
                    //其他国家语言
                    in = gameFolderName + File.separator + "language" + File.separator + LanguageUtils.getLanguage() + File.separator + existFileName;
                    PrefsHelper.putString("cur_language", LanguageUtils.getLanguage());
                } else {
                    //其他
                    in = gameFolderName + File.separator + existFileName;
                    PrefsHelper.putString("cur_language", "en");
                }
                try {
                    unzipLanguagePack(in, AppContext.get().getAssets().open(in), gameDir.getAbsolutePath());
                    // The current language is stored even for unlisted codes, so the mismatch is
                    // not handled again. When open throws, the file name is stored, which matches
                    // no language code, so the next call retries.
                    PrefsHelper.putString("cur_language", LanguageUtils.getLanguage());
                } catch (Exception e) {
                    PrefsHelper.putString("cur_language", existFileName);
                }
            }
        }
    }

    /**
     * Extracts an already opened pack over path with overwrite on, records the device language on
     * success and always closes the stream. Unzip failures are printed, not rethrown, and in is
     * used only for the log line.
     */
    public static void unzipLanguagePack(String in, InputStream opened, String path) {
        Logger.log(TAG, "tryToUseLanguageZip:in = " + in);
        try {
            unzip(opened, path, true);
            PrefsHelper.putString("cur_language", LanguageUtils.getLanguage());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (opened != null) {
                try {
                    opened.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 检查是否需要更新（目前总是返回 false）
     */
    public static boolean checkUpdate(String assetsFolderName, String remoteurl) {
        return false;
    }


}
