/*
 * Looks up short interface strings in a table of four keys by eight languages.
 */
package BelreVan;

public class Phrases
{
  static int indexYes=0;
  static int indexNo=0;
  static int currentLanguage = 1;

  String[][] phrases=
  {
    { "YES","OUI", "SI","SI","JA","SIM","TAK", "HAI"},
    { "NO","NON", "NO","NO","NEIN","NAO","NIE","LIE"},
    { "English","Francais", "Italian","Spanish","German","Brazileiro","Polish","Japan"},
    { "Hello","Salut", "Salve","Salud","Hallo","Ola","Czesc","Sayonara"}
  };
  
  /**
   * An out-of-range locale falls back to column 0, and an out-of-range id returns "?".
   */
  public String getPhrase(int id,int locale) // KEY - LOCALE
  {
    String result="?";
    if(locale<0 || locale>7) locale=0;
    if(id<0 || id>=4)
    {
      return result;
    }
    return phrases[id][locale];
  }

}
