/*
 * Models a response holding one Data object and a list of Links. Data wraps a rep whose bytes
 * field is a string. Each link carries a Hash that wraps a rep string, plus a Name and a Tsize.
 * None of the classes declares a constructor, so values are filled field by field through setters.
 */
package plus.sdClound.bean;

import java.util.List;

public class SliceUpBean {

    private DataEntity Data;

    private List<LinksEntity> Links;

    public DataEntity getData() {
        return Data;
    }

    public List<LinksEntity> getLinks() {
        return Links;
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public void setLinks(List<LinksEntity> Links) {
        this.Links = Links;
    }

    /**
     * DataEntity, LinksEntity and HashEntity are inner, non-static classes, so creating one with
     * new needs an enclosing instance, as in bean.new DataEntity().
     */
    public class DataEntity {
        private RepEntity rep;

        public RepEntity getRep() {
            return rep;
        }

        public void setRep(RepEntity rep) {
            this.rep = rep;
        }

        public class RepEntity {
            private String bytes;

            public String getBytes() {
                return bytes;
            }

            public void setBytes(String bytes) {
                this.bytes = bytes;
            }
        }
    }

    public class LinksEntity {
        private HashEntity Hash;
        private String Name;
        /**
         * Tsize is a primitive long, so it reads 0 when never set.
         */
        private long Tsize;

        public HashEntity getHash() {
            return Hash;
        }

        public String getName() {
            return Name;
        }

        public long getTsize() {
            return Tsize;
        }

        public void setHash(HashEntity Hash) {
            this.Hash = Hash;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setTsize(long Tsize) {
            this.Tsize = Tsize;
        }

        public class HashEntity {
            private String rep;

            public String getRep() {
                return rep;
            }

            public void setRep(String rep) {
                this.rep = rep;
            }
        }
    }
}
