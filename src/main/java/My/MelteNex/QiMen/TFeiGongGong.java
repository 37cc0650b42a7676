/*
 * Plain holder of six byte fields with no methods.
 */
package My.MelteNex.QiMen;

class TFeiGongGong{
	byte xing1;
	byte xing2;
	byte shen1;
	byte shen2;
	byte gan;
	byte men;
}
