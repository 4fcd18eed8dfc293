package plus.sdClound.data.event;

/**更新上一路页面*/
public class LastRefreshEvent {
}
