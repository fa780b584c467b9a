/*
 * Holds a question text, the object that asked it and a proposed answer, with an optional
 * java.text.Format that turns the answer into display text. getAnswerString chooses between that
 * format, the answer's toString and an empty result.
 */
package de.nordania.awt.event;

import java.text.Format;


public class Question
{
  private String text;
  private Object answer;
	private Questioner source;
	private Format format;

  public Question(Questioner owner, String question, Object answer)
	{
		this(owner,question, answer, null);
	}

  public Question(Questioner owner, String question, Object answer, Format format)
	{
  	this.source = owner;
  	this.text = question;
  	this.answer = answer;
		this.format = format;
  }

	/**
	 * The questioner is compared by identity, while text, answer and format are compared with
	 * equals; two nulls count as equal.
	 */
	public boolean equals(Object other)
	{
    if (other == null)
      return false;
		else if (other instanceof Question) {
			Question o = (Question)other;
			return
			(this.source == o.source &&
        (this.text == o.text || (this.text != null && this.text.equals(o.text))) &&
				(this.answer == o.answer || (this.answer != null && this.answer.equals(o.answer))) &&
        (this.format == o.format || (this.format != null && this.format.equals(o.format))) );
		} else
			return false;
  }

  public Questioner getQuestioner()
  {
		return source;
  }

  public String getQuestion()
  {
		return text;
  }

  public Object getAnswer()
  {
		return answer;
  }

  public String getAnswerString()
	{
		// A null answer gives an empty string rather than null, and a format, when present, takes
		// precedence over the answer's own toString.
		if (answer == null) {
			return new String();
		} else if (format != null) {
			return format.format(answer);
		} else {
			return answer.toString();
		}
  }

  public Format getFormat()
  {
		return format;
  }

  public String toString()
  {
	  StringBuffer buffer = new StringBuffer();
    buffer.append("Source: ");
    buffer.append(source);
    buffer.append(" Text: ");
    buffer.append(text);
    buffer.append(" Antwort: ");
    buffer.append(answer);
    buffer.append(" Format: ");
    buffer.append(format);
    return buffer.toString();
  }

}
