/*
 * Adds a `FileListInfo` payload to the shared `BaseResponse` fields; `data` stays null if the
 * reply has no such field.
 */
package plus.sdClound.response;

import plus.sdClound.data.FileListInfo;
import plus.sdClound.rxjava.response.BaseResponse;

public class BackupsCollectResponse extends BaseResponse {


    private FileListInfo data;

    public FileListInfo getData() {
        return data;
    }

    public void setData(FileListInfo data) {
        this.data = data;
    }
}
