package plus.sdClound.rxjava.response;

/**
 * The reply type of one of XApi's old calls, which no code makes; nothing reads a field of it, so
 * it holds only BaseResponse's code and msg.
 */
public class SecretResponse extends BaseResponse {
}
