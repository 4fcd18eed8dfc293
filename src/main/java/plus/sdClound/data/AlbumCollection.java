/*
 * Comparator that puts AlbumBackupBean items newest first: it compares their getTime values with
 * the operands swapped, so larger times sort earlier.
 */
package plus.sdClound.data;

import java.util.Comparator;

import plus.sdClound.bean.AlbumBackupBean;

/**
 * 按时间倒序排列
 */
public class AlbumCollection implements Comparator<AlbumBackupBean> {
    @Override
    public int compare(AlbumBackupBean o1, AlbumBackupBean o2) {

        Long o1ime=o1.getTime();
        Long o2ime=o2.getTime();
        return o2ime.compareTo(o1ime);
    }
}
