package plus.sdClound.response;

import java.util.List;

import plus.sdClound.data.FileData;
import plus.sdClound.rxjava.response.BaseResponse;

/**
 * Reply of /api/v1/file/downloadInfo and /api/v1/backup/downloadInfo: data is every file to download.
 */
public class DownloadFileAllResponse extends BaseResponse {
    private List<FileData> data;

    public List<FileData> getData() {
        return data;
    }

    public void setData(List<FileData> data) {
        this.data = data;
    }
}
