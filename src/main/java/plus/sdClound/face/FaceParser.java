/*
 * Converts a result string into type T, or throws FaceException.
 */
package plus.sdClound.face;

import com.baidu.idl.face.api.exception.FaceException;

public interface FaceParser<T> {
    public T parse(String result) throws FaceException;
}
