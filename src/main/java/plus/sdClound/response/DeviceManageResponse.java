/*
 * A response holding a list of device records under `data.list`. Each record carries text fields
 * for name, IP, region, city, location and system, plus int `id` and `type` values. A mutable
 * `isSelect` flag sits alongside them; it is not filled from the shown JSON fields and starts as
 * false.
 */
package plus.sdClound.response;

import java.util.List;

import plus.sdClound.rxjava.response.BaseResponse;

public class DeviceManageResponse extends BaseResponse {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * An inner, non-static class, so it, and the `ListEntity` inside it, need an enclosing
     * instance to be built by hand.
     */
    public class DataEntity {

        /**
         * Null when the reply has no `list` field. The getter returns this reference without
         * copying it.
         */
        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        /**
         * One device record. Its `int` fields read 0 and its `String` fields read null when absent
         * from the reply.
         */
        public class ListEntity {

            private String createTime;
            private String facilityName;
            private int id;
            private String ip;
            private String lastloginCity;
            private String lastloginRegion;
            private String macLocation;
            private String region;
            private String systems;
            private int type;
            /**
             * Starts false. `setSelect` changes it, and the value lives only on this object.
             */
            private boolean isSelect = false;

            public String getCreateTime() {
                return createTime;
            }

            public String getFacilityName() {
                return facilityName;
            }

            public int getId() {
                return id;
            }

            public String getIp() {
                return ip;
            }

            public String getLastloginCity() {
                return lastloginCity;
            }

            public String getLastloginRegion() {
                return lastloginRegion;
            }

            public String getMacLocation() {
                return macLocation;
            }

            public String getRegion() {
                return region;
            }

            public String getSystems() {
                return systems;
            }

            public int getType() {
                return type;
            }

            public boolean isSelect() {
                return isSelect;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setFacilityName(String facilityName) {
                this.facilityName = facilityName;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIp(String ip) {
                this.ip = ip;
            }

            public void setLastloginCity(String lastloginCity) {
                this.lastloginCity = lastloginCity;
            }

            public void setLastloginRegion(String lastloginRegion) {
                this.lastloginRegion = lastloginRegion;
            }

            public void setMacLocation(String macLocation) {
                this.macLocation = macLocation;
            }

            public void setRegion(String region) {
                this.region = region;
            }

            /**
             * The setter name drops the "is" prefix, so it pairs with `isSelect()` rather than
             * mirroring the field name.
             */
            public void setSelect(boolean select) {
                isSelect = select;
            }

            public void setSystems(String systems) {
                this.systems = systems;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

    }

}
