/*
 * Static string helpers that prepare book text for speech. They turn HTML wrap tags, newlines and
 * runs of whitespace into the full-width period, strip other tags and entities, and normalise
 * symbols and Chinese numerals. They then split text on punctuation and split mixed text into
 * Latin and non-Latin runs. The methods share no state; when combined, changeWrapHtmlTag has to
 * run before removeHtmlTag, or the tags it turns into breaks are already gone.
 */
package com.ixvinix.myBook.readingmode.common.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SentenceUtil {
    /**
     * A regex alternation for spearateSentences; a period or comma splits only when followed by
     * whitespace, so "3.5" and "1,000" stay whole, while two or more dots always split.
     */
    public static final String SPEARATE_SYMBOL = "，|。|、|？|！|!|「|」|（|）|【|】|［|］|──|–|〈|〉|\\(|\\)|\\{|\\}|\"|…|⋯|～|《|》|:|：|─|；|“|”|■|\n|\\?|\\.\\s|\\.{2,}|,\\s";

    /**
     * The symbol is a regex; split drops trailing empty strings but keeps leading and inner ones,
     * which removeEmptySentence can remove.
     */
    public static String[] spearateSentences (String sentence, String symbol) {
        return sentence.split(symbol);
    }

    /**
     * Pieces keep their input order; a sentence with any ASCII letter is replaced by its Latin and
     * non-Latin runs.
     */
    public static String[] spearateByLanguageArray (String [] sentenceArray) {
        List<String> separateSentenceList = new ArrayList<>();

        for (String sentence : sentenceArray) {
            if (containEnglishWord(sentence)) {
                separateSentenceList.addAll(splitSentenceByChineseAndEnglish(sentence));
            } else {
                separateSentenceList.add(sentence);
            }
        }

        return separateSentenceList.toArray(new String[0]);
    }

    public static boolean containEnglishWord(String sentence) {
        return sentence.matches(".*[a-zA-Z].*");
    }

    /**
     * True for any string with a character other than an ASCII letter, digits and spaces included.
     */
    public static boolean containNumberAndNonEnglishWord(String sentence) {
        return sentence.matches(".*[0-9].*|.*[^a-zA-Z].*");
    }

    public static boolean isNumberSentence(String sentence) {
        // matches tests the whole string, so this is true only for a string of exactly one ASCII
        // digit.
        return sentence.matches("[0-9]");
    }

    private static List<String> splitSentenceByChineseAndEnglish(String sentence) {
        List<String> separateSentenceList = new ArrayList<>();
        try {
            Pattern englishPattern;
            // A false result means the text is all ASCII letters; for any other text, digits are
            // left out of the Latin run and stay with the surrounding text.
            if (containNumberAndNonEnglishWord(sentence)) {
                englishPattern = Pattern.compile("[a-zA-Z]|\\s|'|-|[$]|,|[.]|â|é|í|ô|û");
            } else {
                englishPattern = Pattern.compile("[a-zA-Z]|\\s|'|-|[0-9]|[$]|,|[.]|â|é|í|ô|û");
            }

            Matcher matcher = englishPattern.matcher(sentence);

            // Each match is one character, so a start more than one past the previous start ends
            // the current Latin run.
            int endIndex = -1;
            String continueEnglish = "";
            while(matcher.find()) {
                // Trace "我有book和pen": at "p" (start 7, previous 5) it adds "我有" and "book", cuts
                // sentence to "和pen" and starts a new run "p".
                if (endIndex != -1 && matcher.start()-endIndex != 1) {
                    separateSentenceList.add(sentence.substring(0, sentence.indexOf(continueEnglish)));
                    separateSentenceList.add(continueEnglish);
                    sentence = sentence.substring(sentence.indexOf(continueEnglish)+continueEnglish.length());
                    continueEnglish = "";
                    continueEnglish += matcher.group();
                } else {
                    continueEnglish += matcher.group();
                }
                endIndex = matcher.start();
            }

            // The last run is placed by where it sits in what is left of the sentence; in the
            // trace, "和pen" ends with "pen", so "和" and "pen" are added.
            if (!sentence.startsWith(continueEnglish) && !sentence.endsWith(continueEnglish)) {
                    separateSentenceList.add(sentence.substring(0, sentence.indexOf(continueEnglish)));
                    separateSentenceList.add(continueEnglish);
                    separateSentenceList.add(sentence.substring(sentence.indexOf(continueEnglish)+continueEnglish.length()));
            } else {
                // When the remaining text is exactly the run, this adds the run followed by an
                // empty string.
                if (sentence.startsWith(continueEnglish)) {
                    separateSentenceList.add(continueEnglish);
                    separateSentenceList.add(sentence.substring(sentence.indexOf(continueEnglish)+continueEnglish.length()));
                } else if (sentence.endsWith(continueEnglish)) {
                    separateSentenceList.add(sentence.substring(0, sentence.indexOf(continueEnglish)));
                    separateSentenceList.add(continueEnglish);
                }
            }
        } catch (Exception e) {
            // On an exception, the pieces collected so far are returned.
            e.printStackTrace();
        }
        return separateSentenceList;
    }

    /**
     * Each wrap tag and each underscore becomes "。", so a later split on SPEARATE_SYMBOL breaks
     * the text there; none of these patterns holds regex metacharacters.
     */
    public static String changeWrapHtmlTag(String sentence) {
        return sentence.replaceAll("<h1>","。")
                .replaceAll("<p>","。")
                .replaceAll("</p>","。")
                .replaceAll("</div>","。")
                .replaceAll("<br />","。")
                .replaceAll("<br>","。")
                .replaceAll("</br>","。")
                .replaceAll("_","。")
                .replaceAll("<strong>","。");
    }

    /**
     * "100％" is replaced before the bare "％" rule. Numerals are mapped one character at a time, so
     * "二十" becomes "2十".
     */
    public static String changeSpecialWord(String sentence) {
        return sentence.replaceAll("• ",".").replaceAll("•", ".")
                .replaceAll("100％", "百分之一百").replaceAll("％", "%")
                .replaceAll("○", "0").replaceAll("一", "1").replaceAll("二", "2").replaceAll("三", "3").replaceAll("四", "4")
                .replaceAll("五", "5").replaceAll("六", "6").replaceAll("七", "7").replaceAll("八", "8").replaceAll("九", "9")
                .replaceAll("｜", "").replaceAll("／", "");
    }

    public static String removeHtmlTag(String sentence) {
        // The lazy ".*?" stops at the first ">", so "<b>x</b>" becomes "x" rather than empty.
        return sentence.replaceAll("\\<.*?\\>", "");
    }
    public static String removeSpace(String sentence) {
        // Tabs are dropped before the "\s{2,}" step, so they never form part of a whitespace run
        // turned into "。".
        return sentence.replaceAll("\\t", "").replaceAll("\\n", "。").replaceAll("　", "。")
                .replaceAll("&nbsp;", "").replaceAll("&rsquo;", "")
                .replaceAll("&eacute;", "").replaceAll("&oacute;", "")
                .replaceAll("&hellip", "").replaceAll("&amp;", "&").replaceAll("&;amp;", "&").replaceAll("&bull;", "•")
                .replaceAll("\\s{2,}", "。");
    }

    /**
     * Whitespace-only pieces are dropped, while kept pieces retain their original untrimmed text.
     */
    public static String[] removeEmptySentence (String[] sentenceArray) {
        List<String> separateSentenceList = new ArrayList<>();

        for (String sentence : sentenceArray) {
            String sentenceNonSpace = sentence.trim();
            if (!TextUtils.isEmpty(sentenceNonSpace)) {
                separateSentenceList.add(sentence);
            }
        }

        return separateSentenceList.toArray(new String[0]);
    }
}
