/*
 * Converts four values into one byte array per slot and back: slot 0 is ints, slot 1 counts, slot
 * 2 level and slot 3 bytes. The flags array says which slots are handled. toBytes writes each
 * flagged slot with a DataOutputStream, and fromBytes reads the same layout back, so both must
 * agree on slot order and encoding. flags must be set before either call.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SaveData {

    public int[] ints;
    public int[] counts;
    public int level;
    public byte[] bytes;
    /**
     * Indexed by slot number. Its length fixes how many entries toBytes returns, and a false entry
     * skips that slot in both directions.
     */
    public boolean[] flags;

    /*
     *返回所有数据的byte[][]形式 
     */
    public final byte[][] toBytes() {
        // Unflagged entries stay null, and a flagged index above 3 gets an empty array because
        // nothing is written for it.
        int len = flags.length;
        byte[][] bts = new byte[len][];
        // One handler wraps the whole loop, so an IOException stops the remaining slots and
        // returns what was built so far.
        try {
            for (int i = 0; i < len; i++) {
                if (flags[i]) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(bos);
                    switch (i) {
                        case 0:

                            // Array slots are written as a 4-byte count and then their elements,
                            // so ints {5, 7} becomes 12 bytes: 2, 5, 7.
                            dos.writeInt(ints.length);
                            for (int j = 0; j < ints.length; j++) {
                                dos.writeInt(ints[j]);
                            }
                            break;
                        case 1:
                            dos.writeInt(counts.length);
                            for (int j = 0; j < counts.length; j++) {
                                dos.writeInt(counts[j]);
                            }
                            break;
                        case 2:
                            dos.writeInt(level);
                            break;
                        case 3:
                            // The count is followed by one byte per element, so {1, 2, 3} takes 4
                            // + 3 = 7 bytes.
                            dos.writeInt(bytes.length);
                            for (int k = 0; k < bytes.length; k++) {
                                dos.writeByte(bytes[k]);
                            }
                        default:
                            break;
                    }
                    bts[i] = bos.toByteArray();
                    dos.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        System.out.println("after the toByteArray");
        return bts;
    }

    /*
     *输入参数数组 bts 中 flags 为真的项必须是数据本身，
     *将bts类型数据恢复为原始数据  
     */
    public final void fromBytes(byte[][] bts) {
        try {
            // The loop runs over bts, not flags, so flags must be at least as long as bts. Each
            // flagged entry must hold the layout toBytes produced for that slot, and arrays are
            // reallocated to the stored count.
            for (int i = 0; i < bts.length; i++) {
                if (flags[i]) {
                    ByteArrayInputStream bis = new ByteArrayInputStream(bts[i]);
                    DataInputStream dis = new DataInputStream(bis);
                    switch (i) {
                        case 0:
                            int len = dis.readInt();
                            ints = new int[len];
                            for (int j = 0; j < len; j++) {
                                ints[j] = dis.readInt();
                            }
                            break;
                        case 1:
                            len = dis.readInt();
                            counts = new int[len];
                            for (int j = 0; j < len; j++) {
                                counts[j] = dis.readInt();
                            }
                            break;
                        case 2:
                            level = dis.readInt();
                            break;
                        case 3:
                            len = dis.readInt();
                            bytes = new byte[len];
                            for (int k = 0; k < len; k++) {
                                bytes[k] = dis.readByte();
                            }
                            break;
                        default:
                            break;
                    }
                    dis.close();
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
