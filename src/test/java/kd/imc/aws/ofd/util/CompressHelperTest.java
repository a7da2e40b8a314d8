/*
 * Checks CompressHelper.decompress against an in-memory OFD zip with one deflated entry and one
 * stored entry. It covers entry contents and names for the byte-array and stream forms, recovery
 * when junk bytes precede the archive, and null for empty or null input.
 */
package kd.imc.aws.ofd.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;

class CompressHelperTest {

    private static final byte[] DOC = "<ofd:Document/>".getBytes(StandardCharsets.UTF_8);

    private static final byte[] OFD = "<ofd:OFD/>".getBytes(StandardCharsets.UTF_8);

    /**
     * "/Doc_0/Document.xml" 为压缩存储，"OFD.xml" 为不压缩（STORED）存储
     */
    private static byte[] ofdZip() throws Exception {
        // A STORED entry needs its size and CRC set before putNextEntry, or ZipOutputStream throws
        // ZipException; the deflated entry needs neither.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("/Doc_0/Document.xml"));
            zip.write(DOC);
            ZipEntry stored = new ZipEntry("OFD.xml");
            stored.setMethod(ZipEntry.STORED);
            stored.setSize(OFD.length);
            CRC32 crc = new CRC32();
            crc.update(OFD);
            stored.setCrc(crc.getValue());
            zip.putNextEntry(stored);
            zip.write(OFD);
        }
        return out.toByteArray();
    }

    private static void assertEntries(Map<String, byte[]> sources, String docName) {
        // The key set serves as the failure message, so a wrong count shows which names were
        // produced.
        assertEquals(2, sources.size(), sources.keySet().toString());
        assertArrayEquals(DOC, sources.get(docName));
        assertArrayEquals(OFD, sources.get("OFD.xml"));
    }

    @Test
    void decompressesEntriesByName() throws Exception {
        // Expects the byte-array form to drop the leading slash of /Doc_0/Document.xml.
        assertEntries(CompressHelper.decompress(ofdZip()), "Doc_0/Document.xml");
        // 流形式保留名称原样
        assertEntries(CompressHelper.decompress(new ByteArrayInputStream(ofdZip())), "/Doc_0/Document.xml");
    }

    @Test
    void readsZipWithLeadingBytesThroughFallback() throws Exception {
        byte[] zip = ofdZip();
        // 37 filler bytes cycling from a to z go before the archive, so the zip signature is no
        // longer at offset 0.
        byte[] prefixed = new byte[zip.length + 37];
        for (int i = 0; i < 37; i++) {
            prefixed[i] = (byte) ('a' + i % 26);
        }
        System.arraycopy(zip, 0, prefixed, 37, zip.length);
        assertEntries(CompressHelper.decompress(prefixed), "Doc_0/Document.xml");
    }

    @Test
    void returnsNullForEmptyInput() {
        assertNull(CompressHelper.decompress(new byte[0]));
        // The cast selects the byte-array overload for null, since decompress is also overloaded
        // for InputStream.
        assertNull(CompressHelper.decompress((byte[]) null));
    }
}
