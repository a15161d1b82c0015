// Swaps resource type ids 0x01 and 0x03 of package 0x7f in a linked .ap_ (resources.arsc and every
// binary XML in it) and in generated R.java files. aapt v1 insists that attr is type 0x01, while the
// hand-written R classes have attr at 0x7f03: the build links with attrs pinned at 0x7f01, then swaps.
// Usage: java ResTypeSwap.java <in.ap_> <out.ap_> <R.java>...
import java.io.*;
import java.nio.*;
import java.nio.file.*;
import java.util.zip.*;

public class ResTypeSwap {
  /**
   * Touches only package 0x7f and only type bytes 1 and 3, which trade places while the entry bits
   * stay: 0x7f010004 becomes 0x7f030004 and back again, while 0x7f020004 or 0x01010004 come back
   * unchanged.
   */
  static int swap(int ref) {
    if ((ref >>> 24) != 0x7f) return ref;
    int type = (ref >>> 16) & 0xff;
    if (type == 1) return (ref & 0xff00ffff) | 0x030000;
    if (type == 3) return (ref & 0xff00ffff) | 0x010000;
    return ref;
  }

  static boolean isRef(int dataType) {
    return dataType == 0x01 || dataType == 0x02 || dataType == 0x07 || dataType == 0x08;
  }

  static void swapAt(ByteBuffer b, int pos) { b.putInt(pos, swap(b.getInt(pos))); }

  // Res_value: size u16, res0 u8, dataType u8, data u32.
  static void value(ByteBuffer b, int pos) {
    if (isRef(b.get(pos + 3) & 0xff)) swapAt(b, pos + 4);
  }

  /**
   * Walks the top-level chunks from the end of the table header to the size stored at byte 4,
   * stepping by each chunk's own size, and hands every 0x0200 chunk to pkg.
   */
  static void table(ByteBuffer b) {
    int headerSize = b.getShort(2) & 0xffff;
    int end = b.getInt(4);
    for (int pos = headerSize; pos < end; pos += b.getInt(pos + 4)) {
      if ((b.getShort(pos) & 0xffff) == 0x0200) pkg(b, pos);
    }
  }

  static void pkg(ByteBuffer b, int start) {
    int headerSize = b.getShort(start + 2) & 0xffff;
    int size = b.getInt(start + 4);
    // The offset read 268 bytes into the package chunk is relative to the chunk's start; the
    // offsets array then follows that string pool's own header.
    int typeStrings = start + b.getInt(start + 268);
    // Type names are listed by id: exchange the offsets of the first and third names.
    int offsets = typeStrings + (b.getShort(typeStrings + 2) & 0xffff);
    int first = b.getInt(offsets);
    b.putInt(offsets, b.getInt(offsets + 8));
    b.putInt(offsets + 8, first);
    for (int pos = start + headerSize; pos < start + size; pos += b.getInt(pos + 4)) {
      int type = b.getShort(pos) & 0xffff;
      if (type == 0x0202 || type == 0x0201) {
        // Byte 8 of both 0x0201 and 0x0202 chunks holds the type id, which is exchanged so these
        // chunks agree with the swapped references and type names.
        int id = b.get(pos + 8) & 0xff;
        if (id == 1) b.put(pos + 8, (byte) 3);
        else if (id == 3) b.put(pos + 8, (byte) 1);
      }
      if (type == 0x0201) entries(b, pos);
    }
  }

  /**
   * Only chunks whose flags byte is 0 are handled: an array of count int offsets follows the
   * header, each relative to the start stored at byte 16, and -1 marks an index with no entry.
   */
  static void entries(ByteBuffer b, int chunk) {
    int flags = b.get(chunk + 9) & 0xff;
    if (flags != 0) throw new IllegalStateException("sparse or 16-bit type chunks are not handled");
    int headerSize = b.getShort(chunk + 2) & 0xffff;
    int count = b.getInt(chunk + 12);
    int entriesStart = chunk + b.getInt(chunk + 16);
    for (int i = 0; i < count; i++) {
      int offset = b.getInt(chunk + headerSize + 4 * i);
      if (offset == -1) continue;
      int entry = entriesStart + offset;
      int entrySize = b.getShort(entry) & 0xffff;
      int entryFlags = b.getShort(entry + 2) & 0xffff;
      // With bit 0 clear, one Res_value follows the entry header. With it set, there is a parent
      // id at +8, a count at +12, and that many 12-byte pairs of a name id and a Res_value.
      if ((entryFlags & 1) == 0) {
        value(b, entry + entrySize);
        continue;
      }
      swapAt(b, entry + 8); // parent
      int maps = b.getInt(entry + 12);
      for (int m = 0, pos = entry + entrySize; m < maps; m++, pos += 12) {
        swapAt(b, pos); // name
        value(b, pos + 4);
      }
    }
  }

  static void xml(ByteBuffer b) {
    int end = b.getInt(4);
    for (int pos = b.getShort(2) & 0xffff; pos < end; pos += b.getInt(pos + 4)) {
      int type = b.getShort(pos) & 0xffff;
      // Every int after the 8-byte chunk header is swapped as an id; in 0x0102 chunks, each
      // attribute's Res_value lies 12 bytes into the attribute.
      if (type == 0x0180) {
        for (int p = pos + 8; p < pos + b.getInt(pos + 4); p += 4) swapAt(b, p);
      } else if (type == 0x0102) {
        int ext = pos + (b.getShort(pos + 2) & 0xffff);
        int attrStart = b.getShort(ext + 8) & 0xffff;
        int attrSize = b.getShort(ext + 10) & 0xffff;
        int attrCount = b.getShort(ext + 12) & 0xffff;
        for (int a = 0; a < attrCount; a++) value(b, ext + attrStart + a * attrSize + 12);
      }
    }
  }

  public static void main(String[] args) throws IOException {
    try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
         ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        byte[] data = in.readAllBytes();
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        if (e.getName().equals("resources.arsc")) table(b);
        else if (e.getName().endsWith(".xml") && data.length > 8 && b.getShort(0) == 0x0003) xml(b);
        ZipEntry o = new ZipEntry(e.getName());
        // A STORED entry needs its size, compressed size and CRC before putNextEntry. The CRC is
        // recomputed because the bytes may have changed; other entries get ZipOutputStream's
        // default deflate.
        if (e.getMethod() == ZipEntry.STORED) {
          CRC32 crc = new CRC32();
          crc.update(data);
          o.setMethod(ZipEntry.STORED);
          o.setSize(data.length);
          o.setCompressedSize(data.length);
          o.setCrc(crc.getValue());
        }
        out.putNextEntry(o);
        out.write(data);
        out.closeEntry();
      }
    }
    for (int i = 2; i < args.length; i++) {
      Path p = Paths.get(args[i]);
      // 0x7f01 ids are first parked under 0x7fSWAP so the second replace can't turn them back:
      // 0x7f010005 ends as 0x7f030005, and 0x7f030002 as 0x7f010002. Only lowercase hex digits
      // match.
      String s = Files.readString(p).replaceAll("0x7f01([0-9a-f]{4})", "0x7fSWAP$1")
          .replaceAll("0x7f03([0-9a-f]{4})", "0x7f01$1").replaceAll("0x7fSWAP", "0x7f03");
      Files.writeString(p, s);
    }
  }
}
