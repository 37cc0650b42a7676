/*
 * Plain holder of a byte flag and a long id.
 */
package My.MelteNex.QiMen;

class TTextEdit{
	byte isText;
	long id;
}
