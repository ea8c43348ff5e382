/*
 * Holds five public String constants whose text is produced at class initialisation rather than
 * written literally. Each constant creates an anonymous Object, calls its toString once, and keeps
 * only the returned String. Inside toString a scratch int field is reassigned before every byte.
 * Each byte is the low eight bits of that int after an unsigned right shift. The first constant is
 * forty bytes long and the other four are ten bytes each.
 */
package com.mellaLin.conferanceData;

// Each constant is assembled byte by byte from shifted integers when the class loads.
public final class EncodedStrings
{
	/**
	 * The cast to byte keeps only bits 0–7 of the shifted value, so each constant/shift pair sets
	 * exactly one byte. For example, t = 0x12345678 shifted by 8 gives 0x00123456, and the cast
	 * keeps 0x56. Editing one assignment changes only that byte.
	 */
	public static final String encodedText1 = new Object(){
		// new String(buf) decodes the bytes with the platform default charset. So the resulting
		// text, and its char count, depends on that charset whenever a byte falls outside ASCII.
		int t;public String toString(){byte[]buf=new byte[40];t=-2093727780;buf[0]=(byte)(t >>>15);t=1397658349;buf[1]=(byte)(t >>>13);t=1920249863;buf[2]=(byte)(t >>>16);t=-235451680;buf[3]=(byte)(t >>>1);t=-197556642;buf[4]=(byte)(t >>>15);t=-245062422;buf[5]=(byte)(t >>>2);t=1542732157;buf[6]=(byte)(t >>>3);t=793439389;buf[7]=(byte)(t >>>24);t=-37678625;buf[8]=(byte)(t >>>2);t=1997126597;buf[9]=(byte)(t >>>24);t=-806421985;buf[10]=(byte)(t >>>13);t=-1952765203;buf[11]=(byte)(t >>>22);t=1098088358;buf[12]=(byte)(t >>>16);t=-1293910923;buf[13]=(byte)(t >>>23);t=-267904788;buf[14]=(byte)(t >>>6);t=65494385;buf[15]=(byte)(t >>>12);t=-1818113157;buf[16]=(byte)(t >>>10);t=1709282788;buf[17]=(byte)(t >>>10);t=1990290392;buf[18]=(byte)(t >>>24);t=-1262624723;buf[19]=(byte)(t >>>23);t=-18517988;buf[20]=(byte)(t >>>17);t=1423456960;buf[21]=(byte)(t >>>7);t=-831747132;buf[22]=(byte)(t >>>21);t=-87888103;buf[23]=(byte)(t >>>12);t=-1015288636;buf[24]=(byte)(t >>>19);t=-1929976594;buf[25]=(byte)(t >>>12);t=1982949057;buf[26]=(byte)(t >>>4);t=1442911892;buf[27]=(byte)(t >>>4);t=-1686072768;buf[28]=(byte)(t >>>22);t=1243295235;buf[29]=(byte)(t >>>11);t=-491547911;buf[30]=(byte)(t >>>4);t=-1243320788;buf[31]=(byte)(t >>>9);t=2038440304;buf[32]=(byte)(t >>>19);t=621382665;buf[33]=(byte)(t >>>6);t=1000062502;buf[34]=(byte)(t >>>15);t=1119721351;buf[35]=(byte)(t >>>7);t=1393539532;buf[36]=(byte)(t >>>19);t=499139009;buf[37]=(byte)(t >>>18);t=1764723417;buf[38]=(byte)(t >>>24);t=1198782845;buf[39]=(byte)(t >>>3);return new String(buf);}
	}.toString();
	/**
	 * The other constants follow the same scheme with ten-byte buffers. Each anonymous instance
	 * has its own t, so nothing is shared between constants and their initialisation order does
	 * not matter.
	 */
	public static final String encodedText2 = new Object(){
		int t;public String toString(){byte[]buf=new byte[10];t=-327510052;buf[0]=(byte)(t >>>21);t=-312381285;buf[1]=(byte)(t >>>16);t=-1811282508;buf[2]=(byte)(t >>>5);t=-172979381;buf[3]=(byte)(t >>>15);t=471933887;buf[4]=(byte)(t >>>22);t=-1758775233;buf[5]=(byte)(t >>>7);t=-1836563024;buf[6]=(byte)(t >>>5);t=-1819842783;buf[7]=(byte)(t >>>19);t=-1654829147;buf[8]=(byte)(t >>>14);t=1156780231;buf[9]=(byte)(t >>>11);return new String(buf);}
	}.toString();
	public static final String encodedText3 = new Object(){
		int t;public String toString(){byte[]buf=new byte[10];t=-358012218;buf[0]=(byte)(t >>>1);t=-1942019163;buf[1]=(byte)(t >>>21);t=-1347397035;buf[2]=(byte)(t >>>9);t=-1430103037;buf[3]=(byte)(t >>>17);t=-583508212;buf[4]=(byte)(t >>>15);t=-689117757;buf[5]=(byte)(t >>>2);t=398289256;buf[6]=(byte)(t >>>3);t=2016939251;buf[7]=(byte)(t >>>15);t=-1310742060;buf[8]=(byte)(t >>>2);t=1181322123;buf[9]=(byte)(t >>>10);return new String(buf);}
	}.toString();
	public static final String encodedText4 = new Object(){
		int t;public String toString(){byte[]buf=new byte[10];t=-1430054644;buf[0]=(byte)(t >>>11);t=-1520336943;buf[1]=(byte)(t >>>16);t=1252759914;buf[2]=(byte)(t >>>3);t=819005434;buf[3]=(byte)(t >>>23);t=-2022639614;buf[4]=(byte)(t >>>16);t=1457274117;buf[5]=(byte)(t >>>14);t=1162119535;buf[6]=(byte)(t >>>3);t=-1375206352;buf[7]=(byte)(t >>>21);t=-871850657;buf[8]=(byte)(t >>>6);t=1855501230;buf[9]=(byte)(t >>>14);return new String(buf);}
	}.toString();
	public static final String encodedText5 = new Object(){
		int t;public String toString(){byte[]buf=new byte[10];t=1282344390;buf[0]=(byte)(t >>>21);t=-1363254513;buf[1]=(byte)(t >>>3);t=-113849161;buf[2]=(byte)(t >>>2);t=1156755616;buf[3]=(byte)(t >>>7);t=-679579413;buf[4]=(byte)(t >>>8);t=2080839393;buf[5]=(byte)(t >>>1);t=1095109210;buf[6]=(byte)(t >>>1);t=-1839388224;buf[7]=(byte)(t >>>2);t=448507710;buf[8]=(byte)(t >>>11);t=895679581;buf[9]=(byte)(t >>>16);return new String(buf);}
	}.toString();
}
