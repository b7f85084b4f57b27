/**
 *
 * ExtMath
 *
 */
class ExtMath {
    
   	// Computing remnant
   	public static int mod(int divid, int divis) { 
		// Truncating remainder; the sign follows the dividend, as with %: mod(-7,3) is -1.
		return (divid-(divid/divis)*divis);
   	} 
   
   	// Computing amount of digits
   	public static byte digitCount(int lenghtOf) {
		byte count = 1;
		// Stops when one digit is left, counting one per removed digit: 345 gives 3.
		while ( mod(lenghtOf,10) != lenghtOf ) {
	    		lenghtOf = (lenghtOf - mod(lenghtOf,10))/10;
	    		count++;
		}	
		return count;
   	}
   
   	// Pads digit with leading zeros up to the digit count of count2
   	public static String addDigitRem(int count2, int digit) {
		String add = "";
		// Zero digit target or a longer digit yields no padding: addDigitRem(100, 7) gives "007".
		int diff = digitCount(count2) - digitCount(digit);
		while ( (diff > 0) ) {
	    		add = add + "0";
            		diff--;
		}
		return (add + Integer.toString(digit));
	}
	
}
