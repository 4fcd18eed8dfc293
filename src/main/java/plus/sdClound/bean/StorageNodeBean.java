/*
 * Holds a parsed list of peers for a storage node. Each peer carries an address, a direction code,
 * latency and muxer strings, a peer id and a list of streams, and each stream names one protocol.
 * Both entity classes are inner rather than static, so each PeersEntity is bound to a
 * StorageNodeBean instance and each StreamsEntity is bound to a PeersEntity. Peers compare and
 * hash by their Peer value alone, so list lookups and hash sets treat entries with the same Peer
 * as one.
 */
package plus.sdClound.bean;

import java.util.List;
import java.util.Objects;

public class StorageNodeBean {

    private List<PeersEntity> Peers;

    public List<PeersEntity> getPeers() {
        return Peers;
    }

    public void setPeers(List<PeersEntity> Peers) {
        this.Peers = Peers;
    }

    public class PeersEntity {
        private String Addr;
        private int Direction;
        private String Latency;
        private String Muxer;
        private String Peer;
        private List<StreamsEntity> Streams;

        /**
         * Two peers are equal only when the other object is exactly a PeersEntity with a matching
         * Peer string. Address, latency and streams are ignored. This entity's Peer must be set,
         * since it is dereferenced. A null Peer on the other side just gives false.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;
            PeersEntity peersEntity = (PeersEntity) obj;
            return Peer.equals(peersEntity.Peer);
        }

        public String getAddr() {
            return Addr;
        }

        public int getDirection() {
            return Direction;
        }

        public String getLatency() {
            return Latency;
        }

        public String getMuxer() {
            return Muxer;
        }

        public String getPeer() {
            return Peer;
        }

        public List<StreamsEntity> getStreams() {
            return Streams;
        }

        /**
         * Hashes Peer alone so that it stays consistent with equals.
         */
        @Override
        public int hashCode() {
            return Objects.hash(Peer);
        }

        public void setAddr(String Addr) {
            this.Addr = Addr;
        }

        public void setDirection(int Direction) {
            this.Direction = Direction;
        }

        public void setLatency(String Latency) {
            this.Latency = Latency;
        }

        public void setMuxer(String Muxer) {
            this.Muxer = Muxer;
        }

        public void setPeer(String Peer) {
            this.Peer = Peer;
        }

        public void setStreams(List<StreamsEntity> Streams) {
            this.Streams = Streams;
        }

        public class StreamsEntity {
            private String Protocol;

            public String getProtocol() {
                return Protocol;
            }

            public void setProtocol(String Protocol) {
                this.Protocol = Protocol;
            }
        }
    }
}
