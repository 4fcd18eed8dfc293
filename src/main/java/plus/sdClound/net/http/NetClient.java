/*
 * Sends the app's HTTP requests through RetrofitClient as RxJava Flowables, parses each reply
 * string with Parser.parserSpData into an ApiResponse, and reports back through Listener or
 * ProgressListener; each stream is bound to the BaseActivity's lifecycle and ends at DESTROY.
 * Plain get, post, postIo and uploadHead calls go straight to a shared handler chain, and post and
 * postIo first add an X-Signature header for services listed in signMap. The chunked uploads keep
 * a RandomAccessFile open on the source and copy each block into the sibling file path+".1". Each
 * block is posted, and when its request completes the shared UploadFile cursor is advanced
 * (starIndex, residueLen, blockLength, and chunkIndex for the form-based variant). The next block
 * is then read with the same subscriber until residueLen reaches zero. Every chunk request
 * registers its Subscription under the task id in RequestListInfo, or in RequestAlbumListInfo when
 * isAlbum is 2, and the terminal paths remove that entry again.
 */
package plus.sdClound.net.http;

import com.trello.rxlifecycle2.RxLifecycle;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.RequiresApi;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.FlowableSubscriber;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import plus.sdClound.utils.HashUtils;
import plus.sdClound.net.http.network.utils.NetworkUtils;

import plus.sdClound.app.AppApplication;
import plus.sdClound.app.AppConstants;
import plus.sdClound.data.AlbumBackupsFile;
import plus.sdClound.data.UpLoadData;
import plus.sdClound.data.UploadFile;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.data.net.RequestAlbumListInfo;
import plus.sdClound.data.net.RequestData;
import plus.sdClound.data.net.RequestListInfo;
import plus.sdClound.net.http.upload2.FileFlowableSubscriber;
import plus.sdClound.rxjava.RequestIpfs;
import plus.sdClound.rxjava.Result;
import plus.sdClound.rxjava.response.BaseResponse;
import plus.sdClound.rxjava.xapi.IpfsHttpUtil29094;
import plus.sdClound.utils.AppDataUtils;
import plus.sdClound.utils.Base64AesCipher;
import plus.sdClound.utils.ThreadUtils;
import plus.sdClound.utils.EncodeUtils;
import plus.sdClound.utils.FileBytesUtils;
import plus.sdClound.utils.FileUtils;
import plus.sdClound.utils.Logger;
import plus.sdClound.utils.NoOpLogger;
import plus.sdClound.utils.SharedPrefs;
import plus.yonbor.baselib.ui.base.BaseActivity;

import retrofit2.Call;
import retrofit2.Response;

public class NetClient {

    /**
     * Only key membership is consulted: a post or postIo whose X-Service-Id value is a key here
     * gets signed, and the Integer values are never read in this class. Because the map is public
     * and static, entries added from anywhere apply to every later post and postIo call.
     */
    public static ArrayMap<String, Integer> signMap = new ArrayMap<>();  //需要加签的服务(X-Service-Id)

    /**
     * Callback set for the requests without progress. onPrepare fires when the stream is
     * subscribed, onSuccess receives the parsed ApiResponse, and onFailed gets either the
     * not-connected Throwable or the stream error. A reply with code 401 coming through
     * handelFlowable calls neither onSuccess nor onFailed.
     */
    public interface Listener<T> {
        void onPrepare();
        void onSuccess(ApiResponse<T> data);
        void onFailed(Throwable throwable);
    }

    /**
     * Defaults to reading the payload under the "data" key with needCorrectStatus true.
     */
    public static void get(final BaseActivity activity, int baseUrlType, String url, ArrayMap<String, String> valuesMap, final Class clazz, final Listener listener) {
        get(activity, baseUrlType, url, valuesMap, clazz, "data", true, listener);
    }

    /**
     * Checks connectivity first. When offline it shows a toast, fails the listener with a
     * Throwable carrying the same text, and returns without subscribing, so onPrepare is never
     * called on that path. Otherwise the get2 Flowable from the client selected by baseUrlType
     * goes to handelFlowable, which does the parsing and threading. activity must be non-null on
     * both paths, since the toast and the lifecycle binding both use it.
     */
    public static void get(final BaseActivity activity, int baseUrlType, String url, ArrayMap<String, String> valuesMap, final Class clazz, final String key, boolean needCorrectStatus, final Listener listener) {
        if (!NetworkUtils.isConnected()){
            activity.showToast("\u7f51\u7edc\u672a\u6253\u5f00");
            Throwable throwable = new Throwable("\u7f51\u7edc\u672a\u6253\u5f00");
            if (listener != null)
                listener.onFailed(throwable);
            return;
        }
        handelFlowable(activity, clazz, key, needCorrectStatus, listener, RetrofitClient.getInstance(baseUrlType).get2(url, valuesMap));
    }

    /**
     * Defaults to the "data" key with needCorrectStatus true, like the short get overload.
     */
    public static void post(final BaseActivity activity, int baseUrlType, String url, ArrayMap<String, String> valuesMap, Object paramsObject, final Class clazz, final Listener listener) {
        post(activity, baseUrlType, url, valuesMap, paramsObject, clazz, "data", true, listener);
    }

    /**
     * Uses the same offline short-circuit as get. For a service listed in signMap, the signature
     * is computed and stored in valuesMap before post2 is called, so it must be in place before
     * the request is built from that map.
     */
    public static void post(final BaseActivity activity, int baseUrlType, String url, ArrayMap<String, String> valuesMap, Object paramsObject, final Class clazz, final String key, boolean needCorrectStatus, final Listener listener) {
        if (!NetworkUtils.isConnected()){
            activity.showToast("\u7f51\u7edc\u672a\u6253\u5f00");
            Throwable throwable = new Throwable("\u7f51\u7edc\u672a\u6253\u5f00");
            if (listener != null)
                listener.onFailed(throwable);
            return;
        }

        // The signature takes characters 4 to 7 of the access token, serializes paramsObject with
        // fastjson, sorts the two strings, concatenates them in sorted order, hashes the result
        // with HashUtils and lowercases it. For example, the token "abcdefgh" gives "efgh", and
        // the JSON {"a":1} sorts after it because 'e' comes before '{', so the hashed input is
        // efgh{"a":1}. A token that is missing or shorter than 8 characters skips signing, and the
        // request goes out without X-Signature.
        if (valuesMap != null && signMap.containsKey(valuesMap.get("X-Service-Id"))) { //signMap中的服务需要加签
            String at = valuesMap.get("X-Access-Token");
            if (!TextUtils.isEmpty(at) && at.length() >= 8) {
                String s = at.substring(4, 8);
                String[] s2 = new String[]{JSON.toJSONString(paramsObject), s};
                Arrays.sort(s2);
                String sign = HashUtils.hash(s2[0] + s2[1]).toLowerCase();
                // The caller's valuesMap is changed in place and keeps X-Signature after the call;
                // a later signed call with the same map overwrites the value.
                valuesMap.put("X-Signature", sign);
            }
        }


        handelFlowable(activity, clazz, key, needCorrectStatus, listener, RetrofitClient.getInstance(baseUrlType).post2(url, valuesMap, paramsObject));
    }



    /**
     * Shared pipeline for get, post, uploadFile and uploadHead. The subscribeOn(io) nearest the
     * source decides where the request and the Parser mapping run. The later
     * subscribeOn(mainThread) only moves the subscribe step above it, so the doOnSubscribe, and
     * with it onPrepare, runs on the main thread. observeOn(mainThread) delivers onNext and
     * onError on the main thread, and bindUntilEvent ends the stream when the activity reaches
     * DESTROY.
     */
    private static void handelFlowable(final BaseActivity activity, final Class clazz, final String key, final boolean needCorrectStatus, final Listener listener, io.reactivex.Flowable<String> stringFlowable) {
        stringFlowable.map(new Function<String, ApiResponse>() {
            @Override
            public ApiResponse apply(@NonNull String s) throws Exception {
                // An exception thrown by the parser becomes an onError below, so parse failures
                // reach the listener through onFailed.
                return Parser.getInstance().parserSpData(s, clazz, key, needCorrectStatus);
            }
        })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<org.reactivestreams.Subscription>() {
                    @Override
                    public void accept(@NonNull org.reactivestreams.Subscription disposable) throws Exception {
                        if (listener != null)
                            listener.onPrepare();
                    }
                })
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

                .compose(RxLifecycle.bindUntilEvent(activity.lifecycle(), com.trello.rxlifecycle2.android.ActivityEvent.DESTROY))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Object>() {
                    @Override
                    public void onSubscribe(org.reactivestreams.Subscription subscription) {
                        // Unbounded demand, so no backpressure holds back the parsed replies.
                        subscription.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(Object data) {
                        try {
                            ApiResponse apiResponse = (ApiResponse)data;
                            // A 401 code clears the stored login and routes to the login screen
                            // instead of calling the listener. The caller then receives neither
                            // onSuccess nor onFailed, so a UI waiting on one of them will not hear
                            // back.
                            if (apiResponse.getCode() == 401){ //重新登录
                                againLogin();
                            }else {
                                if (listener != null)
                                    listener.onSuccess(apiResponse);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            NoOpLogger.debugNoOp("onNext==",String.valueOf(0));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        // Timeouts also show a toast; every error, timeout or not, still goes to
                        // onFailed.
                        if (throwable instanceof SocketTimeoutException)
                            activity.showToast("\u8bf7\u6c42\u8d85\u65f6");
                        if (listener != null)
                            listener.onFailed(throwable);


                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }


    //重新登录
    private static void againLogin(){

        // Clears the stored session: the token, words, username, gesture and album keys are
        // removed, and all three auto-backup flags are set to false. App data and cache are then
        // cleared, and the router opens /main/login_home_act with two intent flags added. This
        // runs on whichever thread delivered onNext, which is the main thread when called from
        // handelFlowable.
        SharedPrefs sharedPrefs=new SharedPrefs(AppApplication.getInstance());
        sharedPrefs.remove(AppConstants.keyAppToken);
        sharedPrefs.remove(AppConstants.keyWords);
        sharedPrefs.remove(AppConstants.keyUsername);
        sharedPrefs.remove(AppConstants.keyGesture);
        sharedPrefs.remove(AppConstants.keyAlbum);
        sharedPrefs.putBoolean(AppConstants.keyAutoBackup, false);
        sharedPrefs.putBoolean(AppConstants.keyAutoBackupBackground, false);
        sharedPrefs.putBoolean(AppConstants.keyAutoBackupFlow, false);

        AppDataUtils.clearData(AppApplication.getInstance());
        AppDataUtils.clearCache(AppApplication.getInstance());
        ARouter.getInstance().build("/main/login_home_act")
                .addFlags(32768)
                .addFlags(524288).navigation();
    }


    //集合转换成指定的实体类,上传文件使用
    public static void uploadFile(final BaseActivity activity, int baseUrlType, String url, ArrayMap<String, String> valuesMap, List<String> files, ArrayMap<String, String> headerMap, final Class clazz, final Listener listener) {
        // Defaults to the "data" key.
        uploadFile(activity, baseUrlType, url, valuesMap, files, headerMap, clazz, "data", listener);
    }

    /**
     * Multipart upload of the paths in files via postFiles, with the same offline check as get and
     * main-thread delivery through handelFlowable. needCorrectStatus is fixed to true whatever the
     * caller needs.
     */
    public static void uploadFile(final BaseActivity activity, int baseUrlType, String url, ArrayMap<String, String> valuesMap, List<String> files, ArrayMap<String, String> headerMap, final Class clazz, final String key, final Listener listener) {
        if (!NetworkUtils.isConnected()){
            activity.showToast("\u7f51\u7edc\u672a\u6253\u5f00");
            Throwable throwable = new Throwable("\u7f51\u7edc\u672a\u6253\u5f00");
            if (listener != null)
                listener.onFailed(throwable);
            return;
        }

        handelFlowable(activity, clazz, key, true, listener, RetrofitClient.getInstance(baseUrlType).postFiles(url, valuesMap, files, headerMap));
    }

    // 流式上传使用
    public static void uploadFlowProgressFile(final BaseActivity activity, String utaskId, String url, ArrayMap<String, String> valuesMap, String files, ArrayMap<String, String> headerMap, final Class clazz, String utaskUid, final ProgressListener listener,int isAlbum) {

        // Single-request streaming upload. The subscriber is created first because it is handed to
        // postFlowFiles as well as subscribed at the end of the chain. onLoading forwards progress
        // to the listener without a null check, so this call needs a non-null listener whenever
        // progress is reported.
        FileFlowableSubscriber<Object> fileFlowableSubscriber = new FileFlowableSubscriber<Object>() {
            @Override
            public void onSubscribe(org.reactivestreams.Subscription s) {
                s.request(Long.MAX_VALUE);

                // isAlbum 2 registers the subscription in the album list and any other value uses
                // the general list; the removal code must search the same list that was chosen
                // here.
                if (isAlbum == 2){
                    RequestAlbumListInfo.getInstance().addData(new RequestData(s, utaskId));
                }else {
                    RequestListInfo.getInstance().addData(new RequestData(s, utaskId));
                }

                NoOpLogger.errorNoOp("Subscription",utaskId);
            }

            @Override
            public void onLoading(long total, long current, long speed) {
                listener.onProgress(total, current, speed);
            }

            @Override
            public void onComplete() {
                // Nothing happens on completion: cleanup and the listener call happen in onNext,
                // and the error path does its own cleanup.
                NoOpLogger.errorNoOp("onComplete-357", utaskId);
            }

            @Override
            public void onNext(Object o) {

                NoOpLogger.errorNoOp("onNext", utaskId);
                // Only the first entry whose uid equals utaskId is removed before the loop stops,
                // so a second registration under the same id would remain in the list.
                try {
                    if (isAlbum == 2){
                        Iterator<RequestData> requestDataIterator = RequestAlbumListInfo.getInstance().getList().iterator();
                        while (requestDataIterator.hasNext()) {
                            RequestData data = requestDataIterator.next();
                            if (utaskId.equals(data.getUid())) {
                                requestDataIterator.remove();
                                break;
                            }
                        }
                    }else {
                        Iterator<RequestData> requestDataIterator = RequestListInfo.getInstance().getList().iterator();
                        while (requestDataIterator.hasNext()) {
                            RequestData data = requestDataIterator.next();
                            if (utaskId.equals(data.getUid())) {
                                requestDataIterator.remove();
                                break;
                            }
                        }
                    }


                    ApiResponse apiResponse = (ApiResponse) o;
                    if (listener != null)
                        listener.onSuccess(apiResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                    NoOpLogger.errorNoOp("onNext= Exception=", String.valueOf(0));
                }
            }

            @Override
            public void onError(Throwable throwable) {

                NoOpLogger.errorNoOp("onError", utaskId);

                throwable.printStackTrace();
                // an album upload (isAlbum 2) is held in RequestAlbumListInfo, so its entry is removed there
                Iterator<RequestData> requestDataIterator = (isAlbum == 2 ? RequestAlbumListInfo.getInstance().getList() : RequestListInfo.getInstance().getList()).iterator();
                while (requestDataIterator.hasNext()) {
                    RequestData requestData = requestDataIterator.next();
                    if (utaskId.equals(requestData.getUid())) {
                        requestDataIterator.remove();
                        break;
                    }
                }

                if (listener != null)
                    listener.onFailed(throwable);

            }


        };
        // headerMap must be non-null, because its toString is logged before the request is built.
        NoOpLogger.errorNoOp("\u65ad\u70b9",headerMap.toString());
        // Always uses client type 2, whatever base url the caller might expect, and parses the
        // reply under "data" with needCorrectStatus true. Both subscribeOn calls and the observeOn
        // are on io, so onPrepare and every listener callback run on background threads; UI work
        // inside them needs its own switch to the main thread.
        RetrofitClient.getInstance(2).postFlowFiles(url, valuesMap, files, headerMap, utaskUid, fileFlowableSubscriber).map(new Function<String, ApiResponse>() {
            @Override
            public ApiResponse apply(@NonNull String s) throws Exception {
                return Parser.getInstance().parserSpData(s, clazz, "data", true);
            }
        })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<org.reactivestreams.Subscription>() {
                    @Override
                    public void accept(@NonNull org.reactivestreams.Subscription disposable) throws Exception {
                        if (listener != null)
                            listener.onPrepare();
                    }
                })
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycle.bindUntilEvent(activity.lifecycle(), com.trello.rxlifecycle2.android.ActivityEvent.DESTROY))
                .observeOn(Schedulers.io())
                .subscribe(fileFlowableSubscriber);
    }


    // 分块上传，支持断点续传
    public static void uploadFlowProgressFileContinue(final BaseActivity activity, String utaskId, String url, ArrayMap<String, String> valuesMap, String filePath, ArrayMap<String, String> headerMap, UploadFile uData, final Class clazz, final ProgressListener listener, int isAlbum) {
        // Resumable chunked upload. The RandomAccessFile stays open across every chunk and is
        // closed either by the final onComplete or by a non-504 error. uData carries the cursor:
        // starIndex is the byte offset of the current chunk, residueLen the bytes still to send,
        // and blockLength the size of the chunk just read.
        try {
            // A missing source file throws here, before any subscriber exists, and moves control
            // to the FileNotFoundException fallback below.
            RandomAccessFile raf=new RandomAccessFile(uData.getPath(),"r");
            uData.setFileLength(raf.length());


            // Only a fresh upload resets residueLen to the whole file length. A resumed one, with
            // starIndex above zero, keeps whatever residueLen uData already holds, so the caller
            // must have saved it consistently with starIndex.
            if (uData.getStarIndex() == 0){
                uData.setResidueLen(raf.length());//总长度
            }

            //移动指针到指定位置开始读取数据
            raf.seek(uData.getStarIndex());
            NoOpLogger.errorNoOp("joe", "uData.getStarIndex()444==" + uData.getStarIndex());
            //循环读取
            FileFlowableSubscriber<Object> fileFlowableSubscriber = new FileFlowableSubscriber<Object>() {
                @Override
                public void onSubscribe(org.reactivestreams.Subscription s) {
                    // Because onSubscribe runs once per chunk request, a registration exists for
                    // each chunk in flight rather than one for the whole file.
                    s.request(Long.MAX_VALUE);
                    if(isAlbum == 2 ) {
                        RequestAlbumListInfo.getInstance().addData(new RequestData(s, utaskId));
                    }else {
                        RequestListInfo.getInstance().addData(new RequestData(s, utaskId));
                    }

                    NoOpLogger.errorNoOp("Subscription", utaskId);
                }

                @Override
                public void onLoading(long total, long current, long speed) {

                    NoOpLogger.errorNoOp("onLoading", "total=="+total);
                    NoOpLogger.errorNoOp("onLoading", "progress==" + current);
                    // Progress values come from the upload layer for the current chunk request;
                    // the listener is called without a null check.
                    listener.onProgress(total, current, speed);
                }

                @Override
                public void onNext(Object o) {
                    // Fires once per chunk reply, so the listener gets onSuccess for every chunk's
                    // parsed response and once more for the synthesized response that onComplete
                    // sends at the end.
                    NoOpLogger.errorNoOp("onNext", utaskId);

                    try {
                        if(isAlbum == 2) {
                            Iterator<RequestData> requestDataIterator = RequestAlbumListInfo.getInstance().getList().iterator();
                            while (requestDataIterator.hasNext()) {
                                RequestData data = requestDataIterator.next();
                                if (utaskId.equals(data.getUid())) {
                                    requestDataIterator.remove();
                                    break;
                                }
                            }
                        }else {
                            Iterator<RequestData> requestDataIterator = RequestListInfo.getInstance().getList().iterator();
                            while (requestDataIterator.hasNext()) {
                                RequestData data = requestDataIterator.next();
                                if (utaskId.equals(data.getUid())) {
                                    requestDataIterator.remove();
                                    break;
                                }
                            }
                        }


                        ApiResponse apiResponse = (ApiResponse) o;
                        if (listener != null)
                            listener.onSuccess(apiResponse);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.error("onNext= Exception=" + String.valueOf(0));
                    }
                }

                @Override
                public void onError(Throwable throwable) {


                    Logger.error("onError513==" + utaskId);
                    //如果是504超时，交由loopRead 重试
                    if (throwable.getMessage() != null && throwable.getMessage().contains("504")) {
                        try {
                            raf.seek(uData.getStarIndex());
                            LoopReads(activity, url, valuesMap, filePath, headerMap, uData, clazz, listener, raf, this);
                        } catch (IOException e) {
                            e.printStackTrace();
                            closeQuietly(raf);
                            if (listener != null)
                                listener.onFailed(throwable);
                        }
                    } else {
                        // Any other error ends the task: the file is closed, the registration
                        // removed and onFailed called. uData keeps the starIndex and residueLen of
                        // the failed chunk, which is where a later resumed call starts.
                        throwable.printStackTrace();
                        closeQuietly(raf);
                        // an album upload (isAlbum 2) is held in RequestAlbumListInfo, so its entry is removed there
                        Iterator<RequestData> requestDataIterator = (isAlbum == 2 ? RequestAlbumListInfo.getInstance().getList() : RequestListInfo.getInstance().getList()).iterator();
                        while (requestDataIterator.hasNext()) {
                            RequestData requestData = requestDataIterator.next();
                            if (utaskId.equals(requestData.getUid())) {
                                requestDataIterator.remove();
                                break;
                            }
                        }

                        if (listener != null)
                            listener.onFailed(throwable);
                    }
                }

                @Override
                public void onComplete() {


                    Logger.error("onComplete-960="+utaskId);
                    // Worked example with getLen() of 1,048,576 on a 2,621,440-byte file: chunks
                    // of 1,048,576, 1,048,576 and 524,288 bytes go up at starIndex 0, 1,048,576
                    // and 2,097,152. residueLen goes 2,621,440, then 1,572,864, then 524,288, then
                    // 0, and the zero ends the loop.
                    uData.setResidueLen(uData.getResidueLen() - uData.getBlockLength());
                    NoOpLogger.errorNoOp("joe", "uData.getResidueLen()" + uData.getResidueLen());
                    NoOpLogger.errorNoOp("joe", "uData.getFileLength()" + uData.getFileLength());
                    // The loop ends only when residueLen is exactly zero. Every blockLength is the
                    // number of bytes actually copied from the file, and the last chunk copies to
                    // end of file, so the subtractions reach zero together with the data.
                    if (uData.getResidueLen() != 0){
                        //文件没有上传完成，此时应该再去读取（读取的时候给RandomAccessFile的raf重新设置下开始读取的索引，并给UploadFile中的starIndex重新赋值，以便断点上传）
                        uData.setStarIndex(uData.getStarIndex() + uData.getBlockLength());

                        try {
                            raf.seek(uData.getStarIndex());
                            LoopReads(activity, url, valuesMap, filePath, headerMap, uData, clazz, listener, raf, this);
                        } catch (IOException e) {
                            // A seek failure here is only logged; no next chunk starts and the
                            // listener hears nothing more.
                            Logger.error("onComplete-IOException577==" + e.getMessage());
                            e.printStackTrace();
                        }
                    }else {
                        // The source is closed only after the last chunk, because every earlier
                        // chunk needs the open raf to seek and read.
                        closeQuietly(raf);
                        if(isAlbum == 2) {
                            Iterator<RequestData> requestDataIterator = RequestAlbumListInfo.getInstance().getList().iterator();
                            while (requestDataIterator.hasNext()) {
                                RequestData data = requestDataIterator.next();
                                if (utaskId.equals(data.getUid())) {
                                    requestDataIterator.remove();
                                    break;
                                }
                            }
                        }else {
                            Iterator<RequestData> requestDataIterator = RequestListInfo.getInstance().getList().iterator();
                            while (requestDataIterator.hasNext()) {
                                RequestData data = requestDataIterator.next();
                                if (utaskId.equals(data.getUid())) {
                                    requestDataIterator.remove();
                                    break;
                                }
                            }
                        }

                        if (listener != null){
                            // Completion is reported with a new ApiResponse holding uData's uid as
                            // data and its file name as name, not with a server reply.
                            ApiResponse apiResponse = new ApiResponse();
                            apiResponse.data= uData.getUid();
                            apiResponse.name = uData.getFileName();
                            listener.onSuccess(apiResponse);
                        }

                    }
                }
            };

            NoOpLogger.errorNoOp("joe", "\u6587\u4ef6\u603b\u957f\u5ea6\u662f==" + uData.getFileLength());
            // The first chunk is read and its request started on the calling thread, so that file
            // read is synchronous for the caller. Later chunks are read from onComplete on an io
            // thread.
            LoopReads(activity, url, valuesMap, filePath, headerMap, uData, clazz, listener, raf, fileFlowableSubscriber);//开始循环读取

        } catch (FileNotFoundException e) {

            NoOpLogger.errorNoOp("joe", "FileNotFoundException1059==" + e.getMessage());

             // When the source path cannot be opened, the sibling path+".1" is opened instead and
             // uploaded from offset 0 with its own inline subscriber. That subscriber mirrors the
             // main one except that errors are never retried. starIndex is forced to 0 even if it
             // was not, and residueLen is reset only when starIndex was already 0.
             try {
                RandomAccessFile raf1 = new RandomAccessFile(uData.getPath() + ".1", "r");
                 uData.setFileLength(raf1.length());
                 if (uData.getStarIndex() == 0){
                     uData.setResidueLen(raf1.length());//总长度
                 }
                 uData.setStarIndex(0);
                 raf1.seek(0);
                 // The inline subscriber advances the same uData fields as the main one, so the
                 // completion arithmetic in onComplete is the same.
                 LoopReads(activity, url, valuesMap, filePath, headerMap, uData, clazz, listener, raf1, new FileFlowableSubscriber<Object>() {
                     @Override
                     public void onSubscribe(org.reactivestreams.Subscription s) {
                         s.request(Long.MAX_VALUE);
                         if(isAlbum == 2) {
                             RequestAlbumListInfo.getInstance().addData(new RequestData(s, utaskId));
                         }else {
                             RequestListInfo.getInstance().addData(new RequestData(s, utaskId));
                         }

                         NoOpLogger.errorNoOp("Subscription", utaskId);
                     }

                     @Override
                     public void onLoading(long total, long current, long speed) {

                         NoOpLogger.errorNoOp("onLoading", "total==" + total);
                         NoOpLogger.errorNoOp("onLoading", "progress==" + current);
                         listener.onProgress(total, current, speed);
                     }

                     @Override
                     public void onNext(Object o) {

                         NoOpLogger.errorNoOp("onNext", utaskId);

                         try {
                             if(isAlbum == 2) {
                                 Iterator<RequestData> requestDataIterator = RequestAlbumListInfo.getInstance().getList().iterator();
                                 while (requestDataIterator.hasNext()) {
                                     RequestData data = requestDataIterator.next();
                                     if (utaskId.equals(data.getUid())) {
                                         requestDataIterator.remove();
                                         break;
                                     }
                                 }
                             }else {
                                 Iterator<RequestData> requestDataIterator = RequestListInfo.getInstance().getList().iterator();
                                 while (requestDataIterator.hasNext()) {
                                     RequestData data = requestDataIterator.next();
                                     if (utaskId.equals(data.getUid())) {
                                         requestDataIterator.remove();
                                         break;
                                     }
                                 }
                             }


                             ApiResponse apiResponse = (ApiResponse) o;
                             if (listener != null)
                                 listener.onSuccess(apiResponse);
                         } catch (Exception e) {
                             e.printStackTrace();
                             NoOpLogger.errorNoOp("onNext= Exception=", String.valueOf(0));
                         }
                     }

                     @Override
                     public void onError(Throwable throwable) {
                         NoOpLogger.errorNoOp("onError", utaskId);
                         throwable.printStackTrace();
                         // an album upload (isAlbum 2) is held in RequestAlbumListInfo, so its entry is removed there
                         Iterator<RequestData> requestDataIterator = (isAlbum == 2 ? RequestAlbumListInfo.getInstance().getList() : RequestListInfo.getInstance().getList()).iterator();
                         while (requestDataIterator.hasNext()) {
                             RequestData requestData = requestDataIterator.next();
                             if (utaskId.equals(requestData.getUid())) {
                                 requestDataIterator.remove();
                                 break;
                             }
                         }

                         if (listener != null)
                             listener.onFailed(throwable);
                     }

                     @Override
                     public void onComplete() {

                         NoOpLogger.errorNoOp("onComplete-357", utaskId);


                         // Same bookkeeping as the main subscriber: subtract the chunk, then
                         // either seek raf1 to the next chunk or finish.
                         uData.setResidueLen(uData.getResidueLen() - uData.getBlockLength());
                         NoOpLogger.errorNoOp("joe", "uData.getResidueLen()" + uData.getResidueLen());
                         NoOpLogger.errorNoOp("joe", "uData.getFileLength()" + uData.getFileLength());
                         if (uData.getResidueLen() != 0){
                             uData.setStarIndex(uData.getStarIndex() + uData.getBlockLength());
                             try {
                                 raf1.seek(uData.getStarIndex());
                                 LoopReads(activity, url, valuesMap, filePath, headerMap, uData, clazz, listener, raf1, this);
                             } catch (IOException e) {
                                 NoOpLogger.errorNoOp("onComplete-IOException", e.getMessage());
                                 e.printStackTrace();
                             }
                         }else {
                             if(isAlbum == 2) {
                                 Iterator<RequestData> requestDataIterator = RequestAlbumListInfo.getInstance().getList().iterator();
                                 while (requestDataIterator.hasNext()) {
                                     RequestData data = requestDataIterator.next();
                                     if (utaskId.equals(data.getUid())) {
                                         requestDataIterator.remove();
                                         break;
                                     }
                                 }
                             }else {
                                 Iterator<RequestData> requestDataIterator = RequestListInfo.getInstance().getList().iterator();
                                 while (requestDataIterator.hasNext()) {
                                     RequestData data = requestDataIterator.next();
                                     if (utaskId.equals(data.getUid())) {
                                         requestDataIterator.remove();
                                         break;
                                     }
                                 }
                             }


                             if (listener != null){
                                 ApiResponse apiResponse = new ApiResponse();
                                 apiResponse.data= uData.getUid();
                                 apiResponse.name = uData.getFileName();
                                 // As in the main path, the final success carries the uid and file
                                 // name rather than a server reply.
                                 listener.onSuccess(apiResponse);
                             }


                         }
                     }
                 });


            } catch (IOException ioe) {
                // If the fallback file cannot be opened or read either, the failure is only
                // printed and the listener is not told.
                ioe.printStackTrace();
            }

            e.printStackTrace();
        } catch (IOException e) {

            // Other I/O errors while opening, measuring or seeking the source are only logged,
            // without calling onFailed.
            NoOpLogger.errorNoOp("joe", "IOException580==" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Copies the next chunk of raf, starting at its current position, into path+".1" and hands it
     * to continueUpload. The temp file is deleted and recreated first because "rw" mode does not
     * truncate, so a shorter chunk would otherwise leave the tail of a longer earlier one. When
     * residueLen is above getLen(), it copies 8 KiB buffers until at least getLen() bytes are
     * written; otherwise it copies to end of file.
     */
    private static void LoopReads(BaseActivity activity, String url, ArrayMap<String, String> valuesMap, String files, ArrayMap<String, String> headerMap, UploadFile uData, Class clazz, ProgressListener listener, RandomAccessFile raf, FileFlowableSubscriber<Object> fileFlowableSubscriber) {


        FileUtils.deleteFile(uData.getPath() + ".1");

        try {

            RandomAccessFile raf2 = new RandomAccessFile(uData.getPath() + ".1", "rw");
            // The buffer is 8 KiB, so with full reads the large-branch chunk sizes come out as
            // multiples of 8192.
            byte[] flush = new byte[8 * 1024];

            int byteRead = 0;
            int byteAll = 0;
            // The comparison is strict: a remainder exactly equal to getLen() is sent whole
            // through the read-to-end branch.
            if (uData.getResidueLen() > uData.getLen()) {//说明剩余的长度比一个大块要大
                while (true) {
                    byteRead = raf.read(flush);
                    if (byteRead == -1) {
                        return;
                    }

                    // The check comes after a read, so the buffer read on the final pass is
                    // dropped. This does no harm because onComplete seeks raf to starIndex +
                    // blockLength before the next chunk. With full reads the chunk is getLen()
                    // rounded up to a multiple of 8192; for example, getLen() of 1,000,000 gives
                    // 123 buffers and 1,007,616 bytes.
                    if (byteAll >= uData.getLen()) {//这个块已经读完
                        break;
                    }
                    raf2.write(flush, 0, byteRead);//大块还没读完
                    byteAll = byteAll + byteRead;
                }

                //得到流，开始上传

                Logger.errorTagged("joe", "1237\u5757\u5927\u5c0f wraf\u662f==" + raf2.length());
                // blockLength comes from the temp file's length, which equals byteAll because the
                // file was recreated empty; onComplete later subtracts this value.
                uData.setBlockLength(raf2.length());
                raf2.close();

                // The offset sent to the server is starIndex as a decimal string, the file
                // position this chunk was read from.
                continueUpload(activity, url, String.valueOf(uData.getStarIndex()), valuesMap, files, headerMap, uData, clazz, listener, fileFlowableSubscriber);

            } else {
                // Final chunk: everything from starIndex to the end of the file.
                while ((byteRead = raf.read(flush)) != -1) {
                    raf2.write(flush, 0, byteRead);
                }


                Logger.errorTagged("joe", "1257\u5757\u5927\u5c0f wraf\u662f==" + raf2.length());
                uData.setBlockLength(raf2.length());
                raf2.close();


                continueUpload(activity, url, String.valueOf(uData.getStarIndex()), valuesMap, files, headerMap, uData, clazz, listener, fileFlowableSubscriber);


            }

        } catch (FileNotFoundException e) {

            // Failures to create or write the temp file are only logged; the upload stops without
            // notifying the listener.
            Logger.errorTagged("joe", "FileNotFoundException 1227==" + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {

            Logger.errorTagged("joe", "IOException 831==" + e.getMessage() + "---" + uData.toString());

            e.printStackTrace();
        }

    }

    /**
     * Changes the caller's valuesMap in place for every chunk and overwrites offset and length, so
     * the map always holds the latest chunk's parameters. arg is "/" followed by the uid, offset
     * is the chunk start, and length is its blockLength. A hostType of 0 falls back to client type
     * 6. As in uploadFlowProgressFile, every callback, including onPrepare, runs off the main
     * thread, and onPrepare fires once per chunk.
     */
    private static void continueUpload(BaseActivity activity, String url, String seek, ArrayMap<String, String> valuesMap, String files, ArrayMap<String, String> headerMap, UploadFile uData, Class clazz, ProgressListener listener, FileFlowableSubscriber<Object> fileFlowableSubscriber) {


        valuesMap.put("stream-channels", "true");
        valuesMap.put("arg", "/" + uData.getUid());
        valuesMap.put("create", "true");
        valuesMap.put("parents", "true");
        valuesMap.put("offset", String.valueOf(seek));

        valuesMap.put("length", String.valueOf(uData.getBlockLength()));

        int host = uData.getHostType() == 0 ? 6 : uData.getHostType();

        RetrofitClient.getInstance(host).postFlowFilesContinue(url, valuesMap, files, headerMap, uData.getUid(),uData, fileFlowableSubscriber).map(new Function<String, ApiResponse>() {
            @Override
            public ApiResponse apply(@NonNull String s) throws Exception {
                return Parser.getInstance().parserSpData(s, clazz, "data", true);
            }
        })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<org.reactivestreams.Subscription>() {
                    @Override
                    public void accept(@NonNull org.reactivestreams.Subscription disposable) throws Exception {
                        if (listener != null)
                            listener.onPrepare();
                    }
                })
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycle.bindUntilEvent(activity.lifecycle(), com.trello.rxlifecycle2.android.ActivityEvent.DESTROY))
                .observeOn(Schedulers.io())
                .subscribe(fileFlowableSubscriber);
    }

    //Java端使用
    private static void LoopReadsForJava(BaseActivity activity, String url, ArrayMap<String, String> valuesMap, String files, ArrayMap<String, String> headerMap, UploadFile uData, Class clazz, ProgressListener listener, RandomAccessFile raf, FileFlowableSubscriber<Object> fileFlowableSubscriber, int isAlbum) {


        // Performs the same chunk copy as LoopReads but feeds continueUploadForJava and passes
        // isAlbum through; its read-to-end branch also refuses an empty chunk. Because the temp
        // file is recreated on every call, only the current chunk exists on disk.
        NoOpLogger.errorNoOp("joe=\u5f53\u524d\u7ebf\u7a0b LoopReadsForJava=", String.valueOf(android.os.Process.myTid()));
        Logger.error("joe=\u5f53\u524d\u7ebf\u7a0b LoopReadsForJava="+ThreadUtils.getThreadInfo());
        FileUtils.deleteFile(uData.getPath() + ".1");

        try {

            RandomAccessFile raf2 = new RandomAccessFile(uData.getPath() + ".1", "rw");
            byte[] flush = new byte[8 * 1024];

            int byteRead = 0;
            int byteAll = 0;
            // Same strict threshold as LoopReads: the large branch is taken only while more than
            // getLen() bytes remain.
            if (uData.getResidueLen() > uData.getLen()) {//说明剩余的长度比一个大块要大
                while (true) {
                    byteRead = raf.read(flush);
                    if (byteRead == -1) {
                        return;
                    }

                    // The buffer read on the last pass is dropped here too; the next chunk's seek
                    // to starIndex + blockLength covers it.
                    if (byteAll >= uData.getLen()) {//这个块已经读完
                        break;
                    }
                    raf2.write(flush, 0, byteRead);//大块还没读完
                    byteAll = byteAll + byteRead;
                }

                //得到流，开始上传

                Logger.errorTagged("joe", "770\u5757\u5927\u5c0f wraf\u662f==" + raf2.length());
                uData.setBlockLength(raf2.length());
                raf2.close();

                continueUploadForJava(activity, url, String.valueOf(uData.getStarIndex()), valuesMap, files, headerMap, uData, clazz, listener, fileFlowableSubscriber, isAlbum);

            } else {
                while ((byteRead = raf.read(flush)) != -1) {
                    raf2.write(flush, 0, byteRead);
                }

                Logger.errorTagged("joe", "819\u5757\u5927\u5c0f wraf\u662f==" + raf2.length());

                uData.setBlockLength(raf2.length());
                raf2.close();
                // A zero-byte last chunk closes the source and fails the listener without sending
                // a request. For example, resuming with starIndex equal to the file length gives a
                // residueLen of 0, which takes this branch and produces a blockLength of 0.
                if (uData.getBlockLength() == 0){
                    closeQuietly(raf);
                    listener.onFailed(new Throwable("\u5757\u5927\u5c0f\u662f0"));
                    return;
                }

                continueUploadForJava(activity, url, String.valueOf(uData.getStarIndex()), valuesMap, files, headerMap, uData, clazz, listener, fileFlowableSubscriber, isAlbum);


            }

        } catch (FileNotFoundException e) {

            Logger.errorTagged("joe", "FileNotFoundException 828==" + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {

            Logger.errorTagged("joe", "IOException 831==" + e.getMessage() + "---" + uData.toString());

            e.printStackTrace();
        }

    }

    /**
     * Fills the per-chunk form fields in valuesMap from uData: chunk index, chunk size, name, md5
     * and totalSize, plus startTime as the current epoch milliseconds. The url argument is not
     * used, because the request always goes to "/oss/upload". A hostType of 0 falls back to client
     * type 16007.
     */
    private static void continueUploadForJava(BaseActivity activity, String url, String seek, ArrayMap<String, String> valuesMap, String files, ArrayMap<String, String> headerMap, UploadFile uData, Class clazz, ProgressListener listener, FileFlowableSubscriber<Object> fileFlowableSubscriber, int isAlbum) {

        valuesMap.put("chunk", String.valueOf(uData.getChunkIndex()));
        valuesMap.put("size", String.valueOf(uData.getBlockLength()));
        valuesMap.put("name", uData.getFileName());
        valuesMap.put("md5", uData.getFileMd5());
        valuesMap.put("totalSize", String.valueOf(uData.getTotal()));
       // An isPrivate of 0 yields "2" for an AlbumBackupsFile and "0" for any other file; any
       // non-zero isPrivate yields "1".
       if(uData.getIsPrivate() == 0) {
           if(uData instanceof AlbumBackupsFile){
               valuesMap.put("fileStoreType", "2");
           }else {
               valuesMap.put("fileStoreType", "0");
           }
       }else {
           valuesMap.put("fileStoreType", "1");
       }


        valuesMap.put("startTime", String.valueOf(System.currentTimeMillis()));
        // tempstore goes into headerMap rather than the form fields and, like the form fields, is
        // overwritten for each chunk.
        headerMap.put("tempstore", uData.getTempstore());


        int host = uData.getHostType() == 0 ? 16007 : uData.getHostType();



        RetrofitClient.getInstance(host).postFlowFilesContinueForJava("/oss/upload", valuesMap, files, headerMap, uData.getUid(),uData, fileFlowableSubscriber).map(new Function<String, ApiResponse>() {
            @Override
            public ApiResponse apply(@NonNull String s) throws Exception {
                return Parser.getInstance().parserSpData(s, clazz, "data", true);
            }
        })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<org.reactivestreams.Subscription>() {
                    @Override
                    public void accept(@NonNull org.reactivestreams.Subscription disposable) throws Exception {
                        if (listener != null)
                            listener.onPrepare();
                    }
                })
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycle.bindUntilEvent(activity.lifecycle(), com.trello.rxlifecycle2.android.ActivityEvent.DESTROY))
                .observeOn(Schedulers.io())
                .subscribe(fileFlowableSubscriber);
    }

    /**
     * Close errors are printed and swallowed, so the error paths that call this can still go on to
     * notify the listener.
     */
    private static void closeQuietly(RandomAccessFile file) {
        try {
            file.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Right-pads s with spaces to 1024 characters and returns strings of 1024 characters or more
     * unchanged; for example, a 44-character string gets 980 spaces. A null s throws from the
     * StringBuilder constructor.
     */
    public static String placeString(String s) {
        StringBuilder builder = new StringBuilder(s);
        if (1024 - s.length() > 0) {
            int num = 1024 - s.length();
            for (int i = 0; i < num; i++) {
                builder.append(" ");
            }
        }

        return builder.toString();
    }

    //私有云盘的分块读取，读取后加密
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void privateLoopReads(BaseActivity activity, String url, ArrayMap<String, String> valuesMap, String files, ArrayMap<String, String> headerMap, UploadFile uData, Class clazz, ProgressListener listener, RandomAccessFile raf, FileFlowableSubscriber<Object> fileFlowableSubscriber) throws IOException {


        // Chunk copy for the encrypted upload. When uData has a preCid, the header from
        // cidEncoding is written to the temp file before the chunk bytes, and blockLength is the
        // file length minus headLen, so residueLen and starIndex keep counting source bytes only.
        // Unlike LoopReads, this method passes IOException up to its callers instead of catching
        // it.
        FileUtils.deleteFile(uData.getPath() + ".1");

        RandomAccessFile raf2 = new RandomAccessFile(uData.getPath() + ".1", "rw");
        byte[] flush = new byte[8 * 1024];

        int byteRead = 0;
        int byteAll = 0;
        // Same threshold as LoopReads; because residueLen counts source bytes, the header does not
        // count against getLen().
        if (uData.getResidueLen() > uData.getLen()) {//说明剩余的长度比一个大块要大

            NoOpLogger.errorNoOp("joe","1323--uData.getPreCid()==" + uData.getPreCid());

            if (!TextUtils.isEmpty(uData.getPreCid())) {
                //将Cid先写入到RandomAccessFile中
                cidEncoding(uData, raf2);
            }



            // The header written above is not counted in byteAll, so the chunk body is sized
            // exactly as in LoopReads, final dropped buffer included.
            while (true) {
                byteRead = raf.read(flush);
                if (byteRead == -1) {
                    return;
                }

                if (byteAll >= uData.getLen()) {//这个块已经读完
                    break;
                }
                raf2.write(flush, 0, byteRead);//大块还没读完
                byteAll = byteAll + byteRead;
            }

            //得到流，开始上传

            NoOpLogger.errorNoOp("joe", "1327\u5757\u5927\u5c0f wraf\u662f==" + raf2.length());

            // With a preCid, the temp file is left as written, header plus raw chunk. Without one,
            // the chunk is re-read, encoded by EncodeUtils, encrypted by Base64AesCipher and
            // written back to the same path, while blockLength keeps the plaintext size.
            if (!TextUtils.isEmpty(uData.getPreCid())) {
                uData.setBlockLength(raf2.length() - uData.getHeadLen());
            }else {
                uData.setBlockLength(raf2.length());
                try {
                    byte[] firstFile = FileBytesUtils.readBytes(uData.getPath() + ".1");

                    String encoded = EncodeUtils.encode(firstFile);

                    NoOpLogger.errorNoOp("joe","firstFile==" + firstFile.length);

                    // Key and IV are the first 24 and 16 characters of the user key, so the key
                    // needs at least 24 characters. A shorter or missing key throws here and lands
                    // in the catch below, which closes both files and fails the listener.
                    String key = UserDataInfo.getInstance().getUserKey().substring(0, 24);
                    String vi = UserDataInfo.getInstance().getUserKey().substring(0, 16);

                    byte[] encryptedBytes = Base64AesCipher.encryptAesBase64Bytes(encoded.getBytes(), key.getBytes(StandardCharsets.UTF_8), vi.getBytes(StandardCharsets.UTF_8));
                    NoOpLogger.errorNoOp("joe","1350encryptAes==" + encryptedBytes.length);

                    FileBytesUtils.writeBytes(encryptedBytes, uData.getPath() + ".1");
                } catch (Exception e) {
                    NoOpLogger.errorNoOp("joe","\u5bf9\u7b2c\u4e00\u4e2a\u5757\u7684\u6587\u4ef6\u8fdb\u884c\u52a0\u5bc6==" + e.getMessage());
                    e.printStackTrace();
                    closeQuietly(raf2);
                    closeQuietly(raf);
                    if (listener != null)
                        listener.onFailed(e);
                    return;
                }
            }

            raf2.close();

            continueUploadPrivate(activity, url, String.valueOf(uData.getStarIndex()), valuesMap, files, headerMap, uData, clazz, listener, fileFlowableSubscriber);

        } else {

            // Final chunk: the header if a preCid exists, then every remaining byte. Unlike the
            // large-chunk branch, this chunk is encrypted whether or not a header was written.
            if (!TextUtils.isEmpty(uData.getPreCid())) {
                //将Cid先写入到RandomAccessFile中
                cidEncoding(uData, raf2);
            }


            while ((byteRead = raf.read(flush)) != -1) {
                raf2.write(flush, 0, byteRead);
            }


            NoOpLogger.errorNoOp("joe", "1350\u5757\u5927\u5c0f wraf\u662f==" + raf2.length());

            if (!TextUtils.isEmpty(uData.getPreCid())) {
                uData.setBlockLength(raf2.length() - uData.getHeadLen());
            }else {
                uData.setBlockLength(raf2.length());
            }


            try {
                byte[] firstFile = FileBytesUtils.readBytes(uData.getPath() + ".1");

                String encoded = EncodeUtils.encode(firstFile);

                NoOpLogger.errorNoOp("joe","lastFile==" + firstFile.length);

                // Key and IV come from the same user-key prefixes as the first chunk, with the
                // same requirement of at least 24 characters.
                String key = UserDataInfo.getInstance().getUserKey().substring(0, 24);
                String vi = UserDataInfo.getInstance().getUserKey().substring(0, 16);

                byte[] encryptedBytes = Base64AesCipher.encryptAesBase64Bytes(encoded.getBytes(), key.getBytes(StandardCharsets.UTF_8), vi.getBytes(StandardCharsets.UTF_8));
                NoOpLogger.errorNoOp("joe","333encryptAes==" + encryptedBytes.length);

                FileBytesUtils.writeBytes(encryptedBytes, uData.getPath() + ".1");

                continueUploadPrivate(activity, url, String.valueOf(uData.getStarIndex()), valuesMap, files, headerMap, uData, clazz, listener, fileFlowableSubscriber);


                raf2.close();

            } catch (Exception e) {
                NoOpLogger.errorNoOp("joe","1382\u52a0\u5bc6\u5931\u8d25\u5566?==" + e.getMessage());
                e.printStackTrace();
                closeQuietly(raf2);
                closeQuietly(raf);
                if (listener != null)
                    listener.onFailed(e);
            }


        }

    }

    /**
     * Writes the previous chunk's CID as a header at raf2's current position. The CID's UTF-8
     * bytes are encrypted with the user-key prefixes, padded by placeString to 1024 characters,
     * and stored as UTF-8. headLen records the byte count so that privateLoopReads can subtract
     * it. Only IOException is caught, so a user key shorter than 24 characters makes this method
     * throw to its caller.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void cidEncoding(UploadFile uData, RandomAccessFile raf2) {

        try {
            NoOpLogger.errorNoOp("joe","uData.getPreCid()==" + uData.getPreCid());

            String key = UserDataInfo.getInstance().getUserKey().substring(0, 24);
            String vi = UserDataInfo.getInstance().getUserKey().substring(0, 16);

            String cidEncryptAes = Base64AesCipher.encryptAesBase64(uData.getPreCid().getBytes(StandardCharsets.UTF_8), key.getBytes(StandardCharsets.UTF_8), vi.getBytes(StandardCharsets.UTF_8));

            cidEncryptAes = placeString(cidEncryptAes);

            byte[] cidBytesEncryAES = cidEncryptAes.getBytes(StandardCharsets.UTF_8);
            // When the encrypted text is plain ASCII and shorter than 1024 characters, headLen
            // comes out as exactly 1024.
            uData.setHeadLen(cidBytesEncryAES.length);

            raf2.write(cidBytesEncryAES);


        } catch (IOException e) {
            NoOpLogger.errorNoOp("joe", "cidEncoding IOException==" + e.getMessage());
            e.printStackTrace();
        }

    }

    // 私有仓库 流式上传
    //密文上传
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void uploadSafeFileContinue(final BaseActivity activity, String utaskId, String url, ArrayMap<String, String> headerMap, String files, ArrayMap<String, String> fileMap, UploadFile uData, final Class clazz, final ProgressListener listener,int isAlbum) {

        // Encrypted chunked upload. Each chunk goes through privateLoopReads and
        // continueUploadPrivate, and each reply's hash is pinned through fixedCid and stored as
        // uData's preCid. The next chunk therefore carries the previous chunk's CID as its header,
        // and the final onSuccess reports the last chunk's hash. Note the argument order:
        // headerMap travels in privateLoopReads' valuesMap position and fileMap in its headerMap
        // position.
        try {


            RandomAccessFile raf = new RandomAccessFile(uData.getPath(), "r");

            uData.setFileLength(raf.length());


            // Like the plain resumable upload, a resumed call keeps uData's stored residueLen and
            // does not recompute it from the file.
            if (uData.getStarIndex() == 0){
                uData.setResidueLen(raf.length());//总长度
            }
            //移动指针到指定位置开始读取数据

            raf.seek(uData.getStarIndex());
            NoOpLogger.errorNoOp("joe", "uData.getStarIndex()444==" + uData.getStarIndex());
            //循环读取
            FileFlowableSubscriber<Object> fileFlowableSubscriber = new FileFlowableSubscriber<Object>() {
                @Override
                public void onSubscribe(org.reactivestreams.Subscription s) {

                    s.request(Long.MAX_VALUE);
                    if (isAlbum ==2){
                        RequestAlbumListInfo.getInstance().addData(new RequestData(s, utaskId));
                    }else {
                        // For non-album tasks, an upState of 8 cancels the new subscription at
                        // once and leaves it unregistered; album tasks ignore upState.
                        if (uData.getUpState() == 8){  //状态为8时取消订阅
                            s.cancel();
                        }else {
                            RequestListInfo.getInstance().addData(new RequestData(s, utaskId));
                        }
                    }




                    NoOpLogger.errorNoOp("Subscription", utaskId);
                }

                @Override
                public void onLoading(long total, long current, long speed) {
                    Logger.error("1464 onLoading==" + current);
                    listener.onProgress(total, current, speed);
                }

                // Unlike the other uploads, a chunk reply never reaches the listener here: it only
                // drops the registration and, when data is non-empty, reads the hash from it.
                // onNext arrives before onComplete, so the preCid set here is what the next
                // chunk's header encodes.
                @Override
                public void onNext(Object o) {
                    NoOpLogger.errorNoOp("onNext", "?????????????????");
                    NoOpLogger.errorNoOp("onNext", utaskId);

                    try {

                        if (isAlbum ==2){
                            Iterator<RequestData> requestDataIterator = RequestAlbumListInfo.getInstance().getList().iterator();
                            while (requestDataIterator.hasNext()) {
                                RequestData data = requestDataIterator.next();
                                if (utaskId.equals(data.getUid())) {
                                    requestDataIterator.remove();
                                    break;
                                }
                            }
                        }else {
                            Iterator<RequestData> requestDataIterator = RequestListInfo.getInstance().getList().iterator();
                            while (requestDataIterator.hasNext()) {
                                RequestData data = requestDataIterator.next();
                                if (utaskId.equals(data.getUid())) {
                                    requestDataIterator.remove();
                                    break;
                                }
                            }
                        }


                        ApiResponse apiResponse = (ApiResponse) o;
                        // data is the IPFS add reply's text here (Parser: a reply without "data")
                        if (!TextUtils.isEmpty((String) apiResponse.data)){
                            NoOpLogger.errorNoOp("joe", "result.json==" + apiResponse.data);
                            UpLoadData upLoadData  = new Gson().fromJson((String) apiResponse.data,UpLoadData.class);
                            // The pin is started and its result only logged; the next chunk does
                            // not wait for it.
                            fixedCid(activity,upLoadData.getHash());
                            //保存固定cid
                            uData.setPreCid(upLoadData.getHash());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        NoOpLogger.errorNoOp("onNext= Exception=", String.valueOf(0));
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    Logger.error("onError1612-" + utaskId);
                    Logger.error("onError1613-" + throwable.getMessage());
                    //如果是504超时，交由loopRead 重试
                    if (throwable.getMessage() != null && throwable.getMessage().contains("504")) {
                        try {
                            raf.seek(uData.getStarIndex());
                            privateLoopReads(activity, url, headerMap, files, fileMap, uData, clazz, listener, raf, this);
                        } catch (IOException e) {
                            e.printStackTrace();
                            Logger.error("IOException1126==" + e.getMessage());
                            closeQuietly(raf);

                            if (listener != null)
                                listener.onFailed(throwable);
                        }
                    } else {
                        throwable.printStackTrace();
                        // Non-504 errors close the source and remove the registration; that
                        // removal sits in its own try, so a failure there cannot prevent onFailed.
                        closeQuietly(raf);

                        try {
                            // an album upload (isAlbum 2) is held in RequestAlbumListInfo, so its entry is removed there
                            Iterator<RequestData> requestDataIterator = (isAlbum == 2 ? RequestAlbumListInfo.getInstance().getList() : RequestListInfo.getInstance().getList()).iterator();
                            while (requestDataIterator.hasNext()) {
                                RequestData requestData = requestDataIterator.next();
                                if (utaskId.equals(requestData.getUid())) {
                                    requestDataIterator.remove();
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        if (listener != null)
                            listener.onFailed(throwable);

                    }
                }

                @RequiresApi(api = Build.VERSION_CODES.O)
                @Override
                public void onComplete() {
                    NoOpLogger.errorNoOp("onComplete-1085", utaskId);
                    // Bookkeeping works on source bytes: blockLength excludes the CID header, so
                    // residueLen reaches zero exactly when the source is used up.
                    uData.setResidueLen(uData.getResidueLen() - uData.getBlockLength());
                    NoOpLogger.errorNoOp("joe", "uData.getResidueLen()" + uData.getResidueLen());
                    NoOpLogger.errorNoOp("joe", "uData.getFileLength()" + uData.getFileLength());
                    if (uData.getResidueLen() != 0) {
                        //文件没有上传完成，此时应该再去读取（读取的时候给RandomAccessFile的raf重新设置下开始读取的索引，并给UploadFile中的starIndex重新赋值，以便断点上传）
                        uData.setStarIndex(uData.getStarIndex() + uData.getBlockLength());

                        try {
                            raf.seek(uData.getStarIndex());
                            privateLoopReads(activity, url, headerMap, files, fileMap, uData, clazz, listener, raf, this);
                        } catch (IOException e) {
                            NoOpLogger.errorNoOp("onComplete-IOException1145", e.getMessage());
                            e.printStackTrace();
                        }
                    } else {
                        closeQuietly(raf);


                        if(isAlbum == 2) {
                            Iterator<RequestData> requestDataIterator = RequestAlbumListInfo.getInstance().getList().iterator();
                            while (requestDataIterator.hasNext()) {
                                RequestData data = requestDataIterator.next();
                                if (utaskId.equals(data.getUid())) {
                                    requestDataIterator.remove();
                                    break;
                                }
                            }
                        }else {
                            Iterator<RequestData> requestDataIterator = RequestListInfo.getInstance().getList().iterator();
                            while (requestDataIterator.hasNext()) {
                                RequestData data = requestDataIterator.next();
                                if (utaskId.equals(data.getUid())) {
                                    requestDataIterator.remove();
                                    break;
                                }
                            }
                        }



                        if (listener != null){
                            ApiResponse apiResponse = new ApiResponse();
                            // The final success carries the last chunk's hash as data; the
                            // fallback subscriber below returns the uid instead.
                            apiResponse.data= uData.getPreCid();
                            apiResponse.name = uData.getFileName();
                            listener.onSuccess(apiResponse);
                        }


                    }
                }
            };

            NoOpLogger.errorNoOp("joe", "\u6587\u4ef6\u603b\u957f\u5ea6\u662f==" + uData.getFileLength());
            // The first chunk, encryption included, runs on the calling thread; an IOException
            // from it lands in the catch below and is only logged.
            privateLoopReads(activity, url, headerMap, files, fileMap, uData, clazz, listener, raf, fileFlowableSubscriber);//开始循环读取


        } catch (FileNotFoundException fe) {

            NoOpLogger.errorNoOp("joe", "FileNotFoundException1660==" + fe.getMessage());

            try {
                // Falls back to the temp file path+".1" from offset 0, as in
                // uploadFlowProgressFileContinue. Its subscriber passes each chunk reply to
                // onSuccess, neither pins nor records a preCid, and never retries errors.
                RandomAccessFile raf1 = new RandomAccessFile(uData.getPath() + ".1", "r");
                uData.setFileLength(raf1.length());
                if (uData.getStarIndex() == 0){
                    uData.setResidueLen(raf1.length());//总长度
                }

                uData.setStarIndex(0);
                raf1.seek(0);
                privateLoopReads(activity, url, headerMap, files, fileMap, uData, clazz, listener, raf1, new FileFlowableSubscriber<Object>() {
                    @Override
                    public void onSubscribe(org.reactivestreams.Subscription s) {

                        s.request(Long.MAX_VALUE);
                        if (isAlbum ==2){
                            RequestAlbumListInfo.getInstance().addData(new RequestData(s, utaskId));
                        }else {
                            RequestListInfo.getInstance().addData(new RequestData(s, utaskId));
                        }


                        NoOpLogger.errorNoOp("Subscription", utaskId);
                    }

                    @Override
                    public void onLoading(long total, long current, long speed) {
                        NoOpLogger.errorNoOp("1634--onLoading", "progress==" + current);
                        NoOpLogger.errorNoOp("1635--onLoading", "total==" + total);
                        listener.onProgress(total, current, speed);
                    }

                    @Override
                    public void onNext(Object o) {

                        NoOpLogger.errorNoOp("onNext", utaskId);

                        try {

                            if(isAlbum == 2) {
                                Iterator<RequestData> requestDataIterator = RequestAlbumListInfo.getInstance().getList().iterator();
                                while (requestDataIterator.hasNext()) {
                                    RequestData data = requestDataIterator.next();
                                    if (utaskId.equals(data.getUid())) {
                                        requestDataIterator.remove();
                                        break;
                                    }
                                }
                            }else {
                                Iterator<RequestData> requestDataIterator = RequestListInfo.getInstance().getList().iterator();
                                while (requestDataIterator.hasNext()) {
                                    RequestData data = requestDataIterator.next();
                                    if (utaskId.equals(data.getUid())) {
                                        requestDataIterator.remove();
                                        break;
                                    }
                                }
                            }


                            ApiResponse apiResponse = (ApiResponse) o;
                            if (listener != null)
                                listener.onSuccess(apiResponse);
                        } catch (Exception e) {
                            e.printStackTrace();
                            NoOpLogger.errorNoOp("onNext= Exception=", String.valueOf(0));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        NoOpLogger.errorNoOp("onError", utaskId);
                        throwable.printStackTrace();
                        // an album upload (isAlbum 2) is held in RequestAlbumListInfo, so its entry is removed there
                        Iterator<RequestData> requestDataIterator = (isAlbum == 2 ? RequestAlbumListInfo.getInstance().getList() : RequestListInfo.getInstance().getList()).iterator();
                        while (requestDataIterator.hasNext()) {
                            RequestData requestData = requestDataIterator.next();
                            if (utaskId.equals(requestData.getUid())) {
                                requestDataIterator.remove();
                                break;
                            }
                        }

                        closeQuietly(raf1);
                        if (listener != null)
                            listener.onFailed(throwable);
                    }
                    @Override
                    public void onComplete() {

                        NoOpLogger.errorNoOp("onComplete-1230", utaskId);

                        // Subtracts the plaintext chunk size, as in the main subscriber, before
                        // deciding whether another chunk follows.
                        uData.setResidueLen(uData.getResidueLen() - uData.getBlockLength());
                        NoOpLogger.errorNoOp("joe", "uData.getResidueLen()" + uData.getResidueLen());
                        NoOpLogger.errorNoOp("joe", "uData.getFileLength()" + uData.getFileLength());
                        if (uData.getResidueLen() != 0) {
                            uData.setStarIndex(uData.getStarIndex() + uData.getBlockLength());
                            try {
                                raf1.seek(uData.getStarIndex());
                                privateLoopReads(activity, url, headerMap, files, fileMap, uData, clazz, listener, raf1, this);
                            } catch (IOException e) {
                                NoOpLogger.errorNoOp("onComplete-IOException1290", e.getMessage());
                                e.printStackTrace();
                            }
                        } else {
                            closeQuietly(raf1);

                            if(isAlbum == 2) {
                                Iterator<RequestData> requestDataIterator = RequestAlbumListInfo.getInstance().getList().iterator();
                                while (requestDataIterator.hasNext()) {
                                    RequestData data = requestDataIterator.next();
                                    if (utaskId.equals(data.getUid())) {
                                        requestDataIterator.remove();
                                        break;
                                    }
                                }
                            }else {
                                Iterator<RequestData> requestDataIterator = RequestListInfo.getInstance().getList().iterator();
                                while (requestDataIterator.hasNext()) {
                                    RequestData data = requestDataIterator.next();
                                    if (utaskId.equals(data.getUid())) {
                                        requestDataIterator.remove();
                                        break;
                                    }
                                }
                            }

                            if (listener != null){
                                ApiResponse apiResponse = new ApiResponse();
                                apiResponse.data= uData.getUid();
                                apiResponse.name = uData.getFileName();
                                listener.onSuccess(apiResponse);
                            }

                        }
                    }
                });


            } catch (IOException ioe) {
                // If neither the source nor the temp file can be opened, only the stack trace is
                // printed.
                ioe.printStackTrace();
            }

            fe.printStackTrace();

        } catch (IOException e) {
            NoOpLogger.errorNoOp("joe", "IOException580==" + e.getMessage());
            e.printStackTrace();
        }

    }

    //私有云盘的分片继续上传
    private static void continueUploadPrivate(BaseActivity activity, String url, String tempStartPosition, ArrayMap<String, String> headerMap, String files, ArrayMap<String, String> fileMap, UploadFile uData, Class clazz, ProgressListener listener, FileFlowableSubscriber<Object> fileFlowableSubscriber) {

        // Adds stream-channels and progress to the map in the first map position and always uses
        // client type 6, whatever uData's hostType is. tempStartPosition is not sent. Threading is
        // the same as in continueUpload.
        headerMap.put("stream-channels", "true");
        headerMap.put("progress", "false");

        RetrofitClient.getInstance(6).postFlowFilesContinue(url, headerMap, files, fileMap,uData.getUid(), uData, fileFlowableSubscriber).map(new Function<String, ApiResponse>() {
            @Override
            public ApiResponse apply(@NonNull String s) throws Exception {
                return Parser.getInstance().parserSpData(s, clazz, "data", true);
            }
        })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<org.reactivestreams.Subscription>() {
                    @Override
                    public void accept(@NonNull org.reactivestreams.Subscription disposable) throws Exception {
                        if (listener != null)
                            listener.onPrepare();
                    }
                })
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycle.bindUntilEvent(activity.lifecycle(), com.trello.rxlifecycle2.android.ActivityEvent.DESTROY))
                .observeOn(Schedulers.io())
                .subscribe(fileFlowableSubscriber);
    }

    // 固定cid
    private static void fixedCid(BaseActivity activity, String cid) {
        // Sends the pin request for "pins/" plus the cid through RequestIpfs; the reply is only
        // logged, and nothing in the upload waits for it.
        new RequestIpfs<>().request(IpfsHttpUtil29094.appApi().fixedCid("pins/"+cid), "mainModel-fixedCid", activity, false, new Result<BaseResponse>() {
            @Override
            public void get(BaseResponse data) {
                NoOpLogger.errorNoOp("joe","netClient\u56fa\u5b9acid=="+data.toString());
            }
        });
    }

    /**
     * Listener for uploads with progress; onProgress receives total, current and speed from the
     * upload layer. Every onLoading in this class calls it without a null check, so a
     * ProgressListener passed to these uploads must not be null.
     */
    public interface ProgressListener<T> {
        void onPrepare();
        void onProgress(long total, long current, long speed);
        void onSuccess(ApiResponse<T> data);
        void onFailed(Throwable throwable);
    }

    public static void uploadProgressFile(final BaseActivity activity, int baseUrlType, String url, ArrayMap<String, String> valuesMap, String files, ArrayMap<String, String> headerMap, final Class clazz, final ProgressListener listener) {
        uploadProgressFile(activity, baseUrlType, url, valuesMap, files, headerMap, clazz, "data", listener);
    }

    /**
     * Multipart upload with progress. The RetrofitCallback only relays onLoading to the listener;
     * its onSuccess and onFailure are empty because the result and errors arrive through the
     * Flowable in handleProgressFlowable. Unlike uploadFile, this method makes no connectivity
     * check.
     */
    public static void uploadProgressFile(final BaseActivity activity, int baseUrlType, String url, ArrayMap<String, String> valuesMap, String files, ArrayMap<String, String> headerMap, final Class clazz, final String key, final ProgressListener listener) {

        RetrofitCallback callback = new RetrofitCallback<Object>() {
            @Override
            public void onSuccess(Call<Object> call, Response<Object> response) {

            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {

            }

            @Override
            public void onLoading(long total, long progress, long speed) {
                // The base-class onLoading runs first, and then the same values go to the
                // listener.
                super.onLoading(total, progress, speed);
                listener.onProgress(total, progress, speed);
            }
        };

        handleProgressFlowable(activity, clazz, key, true, listener, RetrofitClient.getInstance(baseUrlType).postFiles(url, valuesMap, files, headerMap, callback));
    }

    /**
     * Like handelFlowable but without the 401 re-login and without the timeout toast, and with
     * everything on io threads: onPrepare, onSuccess and onFailed all run off the main thread.
     */
    private static void handleProgressFlowable(final BaseActivity activity, final Class clazz, final String key, final boolean needCorrectStatus, final ProgressListener listener, io.reactivex.Flowable<String> stringFlowable) {
        stringFlowable.map(new Function<String, ApiResponse>() {
            @Override
            public ApiResponse apply(@NonNull String s) throws Exception {
                return Parser.getInstance().parserSpData(s, clazz, key, needCorrectStatus);
            }
        })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<org.reactivestreams.Subscription>() {
                    @Override
                    public void accept(@NonNull org.reactivestreams.Subscription disposable) throws Exception {
                        if (listener != null)
                            listener.onPrepare();
                    }
                })
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycle.bindUntilEvent(activity.lifecycle(), com.trello.rxlifecycle2.android.ActivityEvent.DESTROY))
                .observeOn(Schedulers.io())
                .subscribe(new FlowableSubscriber<Object>() {
                    @Override
                    public void onSubscribe(org.reactivestreams.Subscription subscription) {
                        subscription.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(Object data) {
                        try {
                            // A failed cast or an exception from the listener's onSuccess is
                            // caught and logged and does not reach onFailed.
                            ApiResponse apiResponse = (ApiResponse)data;
                            if (listener != null)
                            listener.onSuccess(apiResponse);
                        } catch (Exception e) {
                            e.printStackTrace();
                            NoOpLogger.debugNoOp("onNext==",String.valueOf(0));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        if (listener != null)
                            listener.onFailed(throwable);

                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * Defaults to the "data" key with needCorrectStatus true.
     */
    public static void postIo(final BaseActivity activity, int baseUrlType, String url, ArrayMap<String, String> valuesMap, Object paramsObject, final Class clazz, final Listener listener) {
        postIo(activity, baseUrlType, url, valuesMap, paramsObject, clazz, "data", true, listener);
    }

    /**
     * Uses the same offline check and the same signing rule as post, but hands the request to
     * handleFlowableIo, so results stay off the main thread.
     */
    public static void postIo(final BaseActivity activity, int baseUrlType, String url, ArrayMap<String, String> valuesMap, Object paramsObject, final Class clazz, final String key, boolean needCorrectStatus, final Listener listener) {
        if (!NetworkUtils.isConnected()){
            activity.showToast("\u7f51\u7edc\u672a\u6253\u5f00");
            Throwable throwable = new Throwable("\u7f51\u7edc\u672a\u6253\u5f00");
            if (listener != null)
                listener.onFailed(throwable);
            return;
        }
        if (valuesMap != null && signMap.containsKey(valuesMap.get("X-Service-Id"))) { //signMap中的服务需要加签
            String at = valuesMap.get("X-Access-Token");
            if (!TextUtils.isEmpty(at) && at.length() >= 8) {
                String s = at.substring(4, 8);
                String[] s2 = new String[]{JSON.toJSONString(paramsObject), s};
                Arrays.sort(s2);
                String sign = HashUtils.hash(s2[0] + s2[1]).toLowerCase();
                valuesMap.put("X-Signature", sign);
            }
        }


        handleFlowableIo(activity, clazz, key, needCorrectStatus, listener, RetrofitClient.getInstance(baseUrlType).post2(url, valuesMap, paramsObject));
    }

    /**
     * Variant whose callbacks stay off the main thread. With no subscribeOn below doOnSubscribe,
     * onPrepare runs on the thread that called postIo, while onSuccess and onFailed run on io
     * threads. A 401 reply goes to onSuccess like any other code.
     */
    private static void handleFlowableIo(final BaseActivity activity, final Class clazz, final String key, final boolean needCorrectStatus, final Listener listener, io.reactivex.Flowable<String> stringFlowable) {
        stringFlowable.map(new Function<String, ApiResponse>() {
            @Override
            public ApiResponse apply(@NonNull String s) throws Exception {
                return Parser.getInstance().parserSpData(s, clazz, key, needCorrectStatus);
            }
        })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<org.reactivestreams.Subscription>() {
                    @Override
                    public void accept(@NonNull org.reactivestreams.Subscription disposable) throws Exception {
                        if (listener != null)
                            listener.onPrepare();
                    }
                })


                .compose(RxLifecycle.bindUntilEvent(activity.lifecycle(), com.trello.rxlifecycle2.android.ActivityEvent.DESTROY))
                .observeOn(Schedulers.io())
                .subscribe(new FlowableSubscriber<Object>() {
                    @Override
                    public void onSubscribe(org.reactivestreams.Subscription subscription) {
                        subscription.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(Object data) {
                        try {
                            ApiResponse apiResponse = (ApiResponse)data;
                            if (listener != null)
                                listener.onSuccess(apiResponse);
                        } catch (Exception e) {
                            e.printStackTrace();
                            NoOpLogger.debugNoOp("onNext==",String.valueOf(0));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        if (listener != null)
                            listener.onFailed(throwable);

                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Uploads a single file with a name via postHeader2, behind the same offline check. It goes
     * through handelFlowable, so results arrive on the main thread and a 401 triggers the
     * re-login.
     */
    public static void uploadHead(final BaseActivity activity, int baseUrlType, String url, String files,String name, ArrayMap<String, String> headerMap, final Class clazz, final String key, final Listener listener) {


        if (!NetworkUtils.isConnected()){
            activity.showToast("\u7f51\u7edc\u672a\u6253\u5f00");
            Throwable throwable = new Throwable("\u7f51\u7edc\u672a\u6253\u5f00");
            if (listener != null)
                listener.onFailed(throwable);
            return;
        }

        handelFlowable(activity, clazz, key, true, listener, RetrofitClient.getInstance(baseUrlType).postHeader2(url, files,name, headerMap));

    }

    //Java端使用 流分片直传
    public static void uploadFlowProgressFileContinueForJava(final BaseActivity activity, String utaskId, String url, ArrayMap<String, String> valuesMap, String filePath, ArrayMap<String, String> headerMap, UploadFile uData, final Class clazz, final ProgressListener listener,int isAlbum) {

        // Chunked upload to the form-based endpoint. Each chunk is cut by LoopReadsForJava and
        // posted by continueUploadForJava with its chunkIndex. onComplete advances starIndex,
        // lowers residueLen and increments chunkIndex, then cuts the next chunk with the same
        // subscriber. Errors are never retried here.
        try {
            RandomAccessFile raf = new RandomAccessFile(uData.getPath(), "r");
            uData.setFileLength(raf.length());

            if (uData.getStarIndex() == 0){
                uData.setResidueLen(raf.length());//总长度
            }
            else {
                // Resuming recomputes the remainder from the file itself: a 5,000,000-byte file
                // resumed at starIndex 3,145,728 gets a residueLen of 1,854,272.
                uData.setResidueLen(raf.length()  - uData.getStarIndex());//剩余长度
            }

            raf.seek(uData.getStarIndex());

            //循环读取
            FileFlowableSubscriber<Object> fileFlowableSubscriber = new FileFlowableSubscriber<Object>() {
                @Override
                public void onSubscribe(org.reactivestreams.Subscription s) {
                    s.request(Long.MAX_VALUE);
                    if (isAlbum ==2){
                        RequestAlbumListInfo.getInstance().addData(new RequestData(s, utaskId));
                    }else {
                        Logger.error("getUpState==" + uData.getUpState());
                        Logger.error("\u6dfb\u52a0\u4e00\u4e2a\u4e0a\u4f20\u7684 Subscription");
                        if (uData.getUpState() == 8){  //状态为8时取消订阅
                            s.cancel();
                        }else {
                            RequestListInfo.getInstance().addData(new RequestData(s, utaskId));
                        }
                    }
                    Logger.error("\u6dfb\u52a0\u4e00\u4e2a\u4e0a\u4f20\u7684 Subscription--"+isAlbum);
                }

                @Override
                public void onLoading(long total, long current, long speed) {
                    Logger.error("uploadFlowProgressFileContinueForJava--onLoading-- progress==" + current
                    +"\n total==" +total+
                            "\n speed=="+speed);
                    listener.onProgress(total, current, speed);
                }




                @Override
                public void onNext(Object o) {
                    // Chunk replies are not forwarded; the listener hears only the final
                    // synthesized success from onComplete.
                    try {

                        if (isAlbum ==2){
                            Iterator<RequestData> requestDataIterator = RequestAlbumListInfo.getInstance().getList().iterator();
                            while (requestDataIterator.hasNext()) {
                                RequestData data = requestDataIterator.next();
                                if (utaskId.equals(data.getUid())) {
                                    requestDataIterator.remove();
                                    break;
                                }
                            }
                        }else {

                            Iterator<RequestData> requestDataIterator = RequestListInfo.getInstance().getList().iterator();
                            while (requestDataIterator.hasNext()) {
                                RequestData data = requestDataIterator.next();
                                if (utaskId.equals(data.getUid())) {
                                    requestDataIterator.remove();
                                    break;
                                }
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.error("onNext= Exception=" + String.valueOf(0));
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    // Any error ends the task: the file is closed, the registration removed with
                    // null entries skipped, and onFailed called with the original throwable.
                    Logger.error("onError543==" + utaskId);
                    Logger.error("onError544==" + throwable.getMessage());
                    throwable.printStackTrace();
                    closeQuietly(raf);
                    try {
                        if (isAlbum ==2){
                            Iterator<RequestData> requestDataIterator = RequestAlbumListInfo.getInstance().getList().iterator();
                            while (requestDataIterator.hasNext()) {
                                RequestData data = requestDataIterator.next();
                                if (data == null) continue;

                                if (utaskId.equals(data.getUid())) {
                                    requestDataIterator.remove();
                                    break;
                                }
                            }
                        }else {
                            Iterator<RequestData> requestDataIterator = RequestListInfo.getInstance().getList().iterator();
                            while (requestDataIterator.hasNext()) {
                                RequestData requestData = requestDataIterator.next();
                                if (requestData == null)  continue;

                                if (utaskId.equals(requestData.getUid())) {
                                    requestDataIterator.remove();
                                    break;
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }



                    if (listener != null)
                        listener.onFailed(throwable);

                }

                @Override
                public void onComplete() {
                    Logger.error("onComplete-533="+utaskId);
                    uData.setResidueLen(uData.getResidueLen() - uData.getBlockLength());
                    // chunkIndex counts completed chunks, so an upload starting at 0 sends chunks
                    // 0, 1, 2 and so on in order; on resume the index continues from whatever
                    // uData holds.
                    uData.setChunkIndex(uData.getChunkIndex() + 1);

                    NoOpLogger.errorNoOp("joe", "uData.getResidueLen()" + uData.getResidueLen());
                    NoOpLogger.errorNoOp("joe", "uData.getFileLength()" + uData.getFileLength());
                    NoOpLogger.errorNoOp("joe", "uData.getBlockLength()" + uData.getBlockLength());
                    if (uData.getResidueLen() != 0) {
                        //文件没有上传完成，此时应该再去读取（读取的时候给RandomAccessFile的raf重新设置下开始读取的索引，并给UploadFile中的starIndex重新赋值，以便断点上传）
                        Logger.error("543 uData.getStarIndex()==" + uData.getStarIndex());
                        // starIndex advances only after residueLen has been checked, so the final
                        // chunk leaves starIndex at the start of that chunk.
                        uData.setStarIndex(uData.getStarIndex() + uData.getBlockLength());

                        Logger.error("545 uData.getStarIndex()==" + uData.getStarIndex());
                        try {
                            raf.seek(uData.getStarIndex());
                            LoopReadsForJava(activity, url, valuesMap, filePath, headerMap, uData, clazz, listener, raf, this, isAlbum);
                        } catch (IOException e) {
                            Logger.error("onComplete-IOException577==" + e.getMessage());
                            e.printStackTrace();
                        }
                    } else {
                        // The source is closed before the registration is removed and success is
                        // reported, so nothing reads the file after this point.
                        closeQuietly(raf);
                        try {
                            if(isAlbum == 2) {
                                Iterator<RequestData> requestDataIterator = RequestAlbumListInfo.getInstance().getList().iterator();
                                while (requestDataIterator.hasNext()) {
                                    RequestData data = requestDataIterator.next();
                                    if (data == null) continue;
                                    if (utaskId.equals(data.getUid())) {
                                        requestDataIterator.remove();
                                        break;
                                    }
                                }
                            }else {
                                Iterator<RequestData> requestDataIterator = RequestListInfo.getInstance().getList().iterator();
                                while (requestDataIterator.hasNext()) {
                                    RequestData data = requestDataIterator.next();
                                    if (data == null) continue;

                                    if (utaskId.equals(data.getUid())) {
                                        requestDataIterator.remove();
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                           e.printStackTrace();
                        }


                        if (listener != null){
                            // As in the other uploads, success carries the uid and file name
                            // rather than a server reply.
                            ApiResponse apiResponse = new ApiResponse();
                            apiResponse.data= uData.getUid();
                            apiResponse.name = uData.getFileName();
                            listener.onSuccess(apiResponse);
                        }

                    }
                }
            };


            NoOpLogger.errorNoOp("joe", "\u6587\u4ef6\u603b\u957f\u5ea6\u662f==" + uData.getFileLength());
            // The first chunk is copied and its request started on the calling thread; later
            // chunks follow from onComplete on io threads.
            LoopReadsForJava(activity, url, valuesMap, filePath, headerMap, uData, clazz, listener, raf, fileFlowableSubscriber, isAlbum);//开始循环读取

        } catch (FileNotFoundException e) {

            NoOpLogger.errorNoOp("joe", "FileNotFoundException629==" + e.getMessage());

            try {
                // The temp-file fallback, as in the other uploads, but this subscriber passes each
                // chunk reply to onSuccess as well.
                RandomAccessFile raf1 = new RandomAccessFile(uData.getPath() + ".1", "r");
                uData.setFileLength(raf1.length());
                if (uData.getStarIndex() == 0){
                    uData.setResidueLen(raf1.length());//总长度
                }
                uData.setStarIndex(0);
                raf1.seek(0);
                LoopReadsForJava(activity, url, valuesMap, filePath, headerMap, uData, clazz, listener, raf1, new FileFlowableSubscriber<Object>() {
                    @Override
                    public void onSubscribe(org.reactivestreams.Subscription s) {
                        s.request(Long.MAX_VALUE);
                        if (isAlbum == 2) {
                            RequestAlbumListInfo.getInstance().addData(new RequestData(s, utaskId));
                        } else {
                            RequestListInfo.getInstance().addData(new RequestData(s, utaskId));
                        }
                        NoOpLogger.errorNoOp("Subscription", utaskId);
                    }

                    @Override
                    public void onLoading(long total, long current, long speed) {
                        NoOpLogger.errorNoOp("joe onLoading", "total==" + total);
                        NoOpLogger.errorNoOp("joe onLoading", "progress==" + current);
                        listener.onProgress(total, current, speed);
                    }

                    @Override
                    public void onNext(Object o) {

                        NoOpLogger.errorNoOp("onNext", utaskId);

                        try {

                            if(isAlbum == 2) {
                                Iterator<RequestData> requestDataIterator = RequestAlbumListInfo.getInstance().getList().iterator();
                                while (requestDataIterator.hasNext()) {
                                    RequestData data = requestDataIterator.next();
                                    if (utaskId.equals(data.getUid())) {
                                        requestDataIterator.remove();
                                        break;
                                    }
                                }
                            }else {
                                Iterator<RequestData> requestDataIterator = RequestListInfo.getInstance().getList().iterator();
                                while (requestDataIterator.hasNext()) {
                                    RequestData data = requestDataIterator.next();
                                    if (utaskId.equals(data.getUid())) {
                                        requestDataIterator.remove();
                                        break;
                                    }
                                }
                            }

                            ApiResponse apiResponse = (ApiResponse) o;
                            if (listener != null)
                                listener.onSuccess(apiResponse);
                        } catch (Exception e) {
                            e.printStackTrace();
                            NoOpLogger.errorNoOp("onNext= Exception=", String.valueOf(0));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        NoOpLogger.errorNoOp("onError", utaskId);
                        throwable.printStackTrace();
                        // an album upload (isAlbum 2) is held in RequestAlbumListInfo, so its entry is removed there
                        Iterator<RequestData> requestDataIterator = (isAlbum == 2 ? RequestAlbumListInfo.getInstance().getList() : RequestListInfo.getInstance().getList()).iterator();
                        while (requestDataIterator.hasNext()) {
                            RequestData requestData = requestDataIterator.next();
                            if (utaskId.equals(requestData.getUid())) {
                                requestDataIterator.remove();
                                break;
                            }
                        }

                        if (listener != null)
                            listener.onFailed(throwable);
                    }

                    @Override
                    public void onComplete() {

                        NoOpLogger.errorNoOp("onComplete-357", utaskId);


                        uData.setResidueLen(uData.getResidueLen() - uData.getBlockLength());
                        // the next chunk goes up under the next index, as in the main subscriber
                        uData.setChunkIndex(uData.getChunkIndex() + 1);
                        NoOpLogger.errorNoOp("joe", "uData.getResidueLen()" + uData.getResidueLen());
                        NoOpLogger.errorNoOp("joe", "uData.getFileLength()" + uData.getFileLength());
                        if (uData.getResidueLen() != 0) {
                            uData.setStarIndex(uData.getStarIndex() + uData.getBlockLength());
                            try {
                                raf1.seek(uData.getStarIndex());
                                LoopReadsForJava(activity, url, valuesMap, filePath, headerMap, uData, clazz, listener, raf1, this, isAlbum);
                            } catch (IOException e) {
                                NoOpLogger.errorNoOp("onComplete-IOException", e.getMessage());
                                e.printStackTrace();
                            }
                        } else {
                            if(isAlbum == 2) {
                                Iterator<RequestData> requestDataIterator = RequestAlbumListInfo.getInstance().getList().iterator();
                                while (requestDataIterator.hasNext()) {
                                    RequestData data = requestDataIterator.next();
                                    if (utaskId.equals(data.getUid())) {
                                        requestDataIterator.remove();
                                        break;
                                    }
                                }
                            }else {
                                Iterator<RequestData> requestDataIterator = RequestListInfo.getInstance().getList().iterator();
                                while (requestDataIterator.hasNext()) {
                                    RequestData data = requestDataIterator.next();
                                    if (utaskId.equals(data.getUid())) {
                                        requestDataIterator.remove();
                                        break;
                                    }
                                }
                            }


                            if (listener != null){
                                ApiResponse apiResponse = new ApiResponse();
                                apiResponse.data= uData.getUid();
                                apiResponse.name = uData.getFileName();
                                listener.onSuccess(apiResponse);
                            }


                        }
                    }
                }, isAlbum);


            } catch (IOException ioe) {
                // A second failure is only printed and the listener is not told.
                ioe.printStackTrace();
            }

            e.printStackTrace();
        } catch (IOException e) {

            NoOpLogger.errorNoOp("joe", "IOException750==" + e.getMessage());
            // Of the failure paths in this method's outer body, only this one reports to the
            // listener, with a fixed message; it needs a non-null listener.
            listener.onFailed(new Throwable("IOException750"));
            e.printStackTrace();
        }
    }

}
