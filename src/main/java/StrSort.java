/**
 * StrSort is a quick sorting implementation for String arrays.
 */
class StrSort extends Thread
{

    private byte type;        /* type of sorting (order) */
    private String[] array;    /* array we're going to sort */

    public static final byte SMALLER = 1;
    public static final byte BIGGER = 2;
    public static final byte ASCENDING = 1;
    public static final byte DESCENDING = 2;

    public StrSort(String[] array, byte type)
    {
        this.array = array;
        this.type = type;
    }

    // changes the sort order
    protected void setType(byte type)
    {
        this.type = type;
    }

    // start sorting
    public void run()
    {
        // Sorts the array in place; a length of 0 or 1 gives right <= left and nothing happens.
        quickSort(0, array.length - 1);
    }

    // sort region between left & right of array
    private void quickSort(int left, int right)
    {
        int i = left, j = right;    // get indices
        // When right <= left, j stays at right, so the recursion checks below do not recurse
        // further.
        if (right > left)    // base case
        {
            String pivot = array[(left + right) / 2];    // get key

            // the sorta meat of the algorithm
            while (i <= j)
            {
                // check left to right
                while (i < right && align(array[i], pivot, SMALLER))
                {
                    i = i + 1;
                }

                // check right to left
                while (j > left && align(array[j], pivot, BIGGER))
                {
                    j = j - 1;
                }

                // Advancing both indices after a swap ensures each pass makes progress even when
                // both equal the pivot.
                if (i <= j)
                {
                    // swap
                    change(i, j);
                    i = i + 1;
                    j = j - 1;
                }
            }
        }

        // recurse into both parts
        if (left < j) { quickSort(left, j); }
        if (i < right) { quickSort(i, right); }
    }

    // method for constructing an array of bytes from String
    // plug in anything, overriding must change order of comparison
    protected byte[] select(String s)
    {
        return (s.getBytes());
    }

    // hook for subclasses to switch the comparison order; does nothing here
    protected void orderCast()
    {
    }

    // determines where to align
    private boolean align(String o1, String o2, int side)
    {
        boolean result = false;

        // usual sort order
        if (type == ASCENDING)
        {
            // For DESCENDING the sides are swapped so the same partitioning yields reverse order.
            if (side == SMALLER)
            {
                result = compare(o1, o2, SMALLER);
            }

            if (side == BIGGER)
            {
                result = compare(o1, o2, BIGGER);
            }
        }

        // reverse sort order
        if (type == DESCENDING)
        {
            if (side == SMALLER)
            {
                result = compare(o1, o2, BIGGER);
            }

            if (side == BIGGER)
            {
                result = compare(o1, o2, SMALLER);
            }
        }

        return (result);
    }

    // compares two strings in the given order
    private boolean compare(String s1, String s2, int order)
    {
        // byte arrays and length
        int length = 0;
        byte[] str1 = select(s1), str2 = select(s2);

        // result
        boolean result = false;

        // see if they're equal (string -> byte makes things problematic)
        if (new String(str1).equals(new String(str2)))
        {
            // change order and re-select
            orderCast();
            str1 = select(s1);
            str2 = select(s2);

            // reset order
            orderCast();
        }

        // get array of greatest length
        if (str1.length >= str2.length) { length = str1.length; }
        else { length = str2.length; }

        // bigger, smaller ...
        if (order == BIGGER) { result = bigger(length, str1, str2); }
        if (order == SMALLER) { result = smaller(length, str1, str2); }

        // done
        return (result);
    }

    // determines which string should come first in sort order
    private boolean bigger(int length, byte[] s1, byte[] s2)
    {
        // return value and flag
        boolean result = false;
        boolean flag = true;

        // walk through strings
        try
        {
            // The loop runs to the longer length, so a shorter key that is a prefix of the other
            // throws and is handled by the catch.
            for (int i = 0; i < length && flag; i++)
            {
                if (s1[i] == s2[i]) { flag = true; }
                else
                {
                    if (s1[i] > s2[i]) { result = true; }
                    flag = false;
                }
            }
        }

        // if we've encountered an end of string exception, then that string is smaller
        catch (ArrayIndexOutOfBoundsException e)
        {
            // The longer key counts as bigger; e.g. "ab" versus "abc" gives false for s1 "ab".
            if (s1.length >= s2.length)    // s1 is larger
            {
                result = true;
            } else    // s2 is larger (same lengths impossible exception)
            {
                result = false;
            }
        }

        // done
        return (result);
    }

    // determines which string should come first in sort order
    private boolean smaller(int length, byte[] s1, byte[] s2)
    {
        // return value and flag
        boolean result = false;
        boolean flag = true;

        // walk through strings
        try
        {
            for (int i = 0; i < length && flag; i++)
            {
                if (s1[i] == s2[i]) { flag = true; }
                else
                {
                    if (s1[i] < s2[i]) { result = true; }
                    flag = false;
                }
            }
        }

        // one string ended before the other
        catch (ArrayIndexOutOfBoundsException e)
        {
            // The shorter key counts as smaller, matching the rule in bigger.
            if (s1.length >= s2.length)    // s1 is larger
            {
                result = false;
            } else    // s2 is larger
            {
                result = true;
            }
        }

        // done
        return (result);
    }

    // swap two elements of the array
    private void change(int x, int y)
    {
        String temp = array[x];
        array[x] = array[y];
        array[y] = temp;
    }
}
