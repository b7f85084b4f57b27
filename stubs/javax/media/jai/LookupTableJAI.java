// Stand-in for Java Advanced Imaging (not served by any registry): a one-band lookup table of
// byte entries, used by the "lookup" operation of JAI.create.
package javax.media.jai;

public class LookupTableJAI
{
    final byte[] data;

    public LookupTableJAI(byte[] data)
    {
        this.data = data;
    }

    /** The table entry for a sample, read as unsigned; samples past the table take its last entry. */
    int lookup(int sample)
    {
        // JAI's own table throws for a sample past its end rather than clamping.
        return data[Math.min(sample, data.length - 1)] & 0xff;
    }
}
