/*
 * Pins how Parser.parserSpData, called with key "data" and flag true as parse does, turns reply
 * text into an ApiResponse. code and msg become getCode and getMessage. An object under data
 * becomes the requested class, an array becomes a list of it, and a plain value stays text or a
 * number. A reply with no data key, or that is not JSON at all, keeps its whole text as data.
 */
package plus.sdClound.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import plus.sdClound.data.FileData;
import plus.sdClound.data.RegistData;

/** The envelope rule every stack-A call rests on: a reply's text as the ApiResponse its listener reads. */
public class ParserTest {

    private static ApiResponse parse(String body, Class<?> clazz) {
        return Parser.getInstance().parserSpData(body, clazz, "data", true);
    }

    @Test
    public void objectDataBecomesTheRequestedClass() {
        String body = "{\"code\":200,\"msg\":\"success\",\"data\":{\"token\":\"t-1\"}}";
        ApiResponse r = parse(body, RegistData.class);
        assertEquals(200, r.getCode());
        assertEquals("success", r.getMessage());
        assertEquals("t-1", ((RegistData) r.getData()).getToken());
        // body and content both hold the reply text unchanged.
        assertEquals(body, r.body);
        assertEquals(body, r.content);
    }

    @Test
    public void arrayDataBecomesAListOfTheRequestedClass() {
        ApiResponse r = parse("{\"code\":200,\"msg\":\"\",\"data\":[{\"name\":\"a.txt\",\"size\":3},{\"name\":\"b\",\"size\":0}]}", FileData.class);
        List<?> list = (List<?>) r.getData();
        assertEquals(2, list.size());
        assertEquals("a.txt", ((FileData) list.get(0)).getName());
        List<?> keys = (List<?>) parse("{\"code\":200,\"data\":[\"k1\",\"k2\"]}", String.class).getData();
        assertEquals("k2", keys.get(1));
    }

    @Test
    public void primitiveDataIsTextOrTheRequestedNumber() {
        assertEquals("http://x/1.png", parse("{\"code\":200,\"data\":\"http://x/1.png\"}", String.class).getData());
        // 42 comes back as an Integer equal to 42. With RegistData requested, the number 7 is kept
        // as the number rather than turned into a bean.
        assertEquals(42, parse("{\"code\":200,\"data\":42}", Integer.class).getData());
        // a storeId number where the caller named a bean class stays the number
        assertEquals(7, parse("{\"code\":200,\"data\":7}", RegistData.class).getData());
        // A code of 0 still parses normally: its code and message are kept even though data is a
        // bare number.
        ApiResponse failed = parse("{\"code\":0,\"msg\":\"该账号导入设备超过数量\",\"data\":5}", RegistData.class);
        assertEquals(0, failed.getCode());
        assertEquals("该账号导入设备超过数量", failed.getMessage());
    }

    @Test
    public void replyWithoutDataKeyKeepsTheRawTextAsData() {
        String add = "{\"Name\":\"a.png\",\"Hash\":\"QmX\",\"Size\":\"3\"}";
        ApiResponse r = parse(add, RegistData.class);
        assertEquals(add, r.getData());
        assertEquals(add, r.content);
        assertEquals("plain text", parse("plain text", String.class).getData());
        // An explicit null under data gives null data, not the raw text.
        assertTrue(parse("{\"code\":200,\"data\":null}", RegistData.class).getData() == null);
    }
}
