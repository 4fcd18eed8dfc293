/*
 * Holds a label with a list of string values as public fields, with no logic of its own.
 */
package plus.sdClound.api;

import java.util.ArrayList;

/**
 * @Description:    存储字符串列表的类
 */
public class StringListHolder {
    public String label;
    public ArrayList<String> values;
}
