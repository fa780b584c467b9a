/*
 * Status line made of a left area that switches between a message and a question prompt, followed
 * by four info boxes for the Menge size, a test-state flag, the numbering district and the
 * coordinate system. setText() refreshes the boxes from the static DataBase state, and
 * messagePerformed routes message events to either setText variant. questionPerformed switches the
 * left area to the prompt and records the current Question. Enter or Escape, in the answer field
 * or in the questioner component, goes through keyPressed to actionPerformed, which converts the
 * typed text to the type of the existing answer and passes it to the questioner.
 */
package de.nordania.kafplot;

import de.nordania.awt.IInfoPanel;
import de.nordania.awt.ITextField;
import de.nordania.awt.event.IMessageEvent;
import de.nordania.awt.event.IMessageListener;
import de.nordania.awt.event.IQuestionEvent;
import de.nordania.awt.event.IQuestionListener;
import de.nordania.awt.event.Question;
import de.nordania.text.IFormat;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Die Statuszeile besteht aus vielen Infoboxen in denen entsprechende
 * Informationen ausgegeben werden.
 */
public class StatusBar 
extends Panel
implements IQuestionListener, ActionListener, KeyListener, IMessageListener{
  
  /**
   * CardLayout names of the two cards in userPanel.
   */
  private static final String MESSAGE = "message";
  private static final String QUESTION = "question";
  
  private Panel userPanel;
  private IInfoPanel textPanel;
  private IInfoPanel mengePanel;
  private IInfoPanel statePanel;
  private IInfoPanel numPanel;
  private IInfoPanel kooPanel;
  private IInfoPanel querryPanel;
  private ITextField querryField;
  private CardLayout card;
  /**
   * Question currently being asked, shared by the listener methods; it is null after event ID 3
   * and is also used to recognise a repeated question event.
   */
  private Question question;
  
  private Panel createUserPanel(){
    // Switching cards needs both the layout and the panel, so the layout is kept in card and the
    // panel in userPanel.
    card = new CardLayout( 0, 0 );
    Panel up = new Panel( card );
    up.add( textPanel = new IInfoPanel(), MESSAGE );

    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints con = new GridBagConstraints();
    Container c = new Panel( gbl );
    con.insets = new Insets( 0, 0, 0, 0 );
    con.ipadx = 0;
    con.ipady = 0;
    con.fill = GridBagConstraints.BOTH;
    con.anchor = GridBagConstraints.WEST;
    c.add( querryPanel = new IInfoPanel() );
    con.gridx = 0;
    con.gridy = 0;
    // The prompt text takes all spare width, while the answer field keeps its preferred width.
    con.weightx = 1;
    con.weighty = 1;
    gbl.setConstraints( querryPanel, con );
    c.add( querryField = new ITextField( 15 ) );
    // Enter and Escape in the field are handled by keyPressed.
    querryField.addKeyListener( this );
    con.gridx = 1;
    con.gridy = 0;
    con.weightx = 0;
    con.weighty = 0;
    gbl.setConstraints( querryField, con );
    up.add( c, QUESTION );

    return up;
  }

  public void setText(){
    // For an empty database every box is cleared, including the message text.
    if( !DataBase.isEmpty() ){
      // Shows the size of DataBase.MENGE, or a blank when there is no Menge.
      mengePanel.setText( DataBase.hasMenge() ? new Integer( DataBase.MENGE.size() ).toString() : " " );
      // An untested database is flagged with a red bold "!". Once the database is tested the text
      // is cleared, but the colour and style stay as set.
      if( DataBase.isTested == false ){
        statePanel.setForeground( Color.red );
        statePanel.setStyle( Font.BOLD );
        statePanel.setText( "!" );
      }
      else
        statePanel.setText( null );
      numPanel.setText( DataBase.getNumSystemName() );
      kooPanel.setText( DataBase.getKooSystemName() );
    }
    else{
      textPanel.setText( null );
      mengePanel.setText( null );
      statePanel.setText( null );
      numPanel.setText( null );
      kooPanel.setText( null );
    }
    // Re-lays out the bar after the box texts have changed.
    doLayout();
  }

  public void setText( String s ){
    // A message replaces a visible prompt, but the question field stays set, so a later event for
    // the same question only shows the prompt again.
    card.show( userPanel, MESSAGE );
    textPanel.setText( s );
  }

  public String getText(){
    return textPanel.getText();
  }

  public void enableToolTips(){
    if( mengePanel != null )
      mengePanel.setToolTipText( "Menge" );
    if( statePanel != null )
      statePanel.setToolTipText( "Status" );
    if( numPanel != null )
      numPanel.setToolTipText( "Nummerierungsbezirk" );
    if( kooPanel != null )
      kooPanel.setToolTipText( "Koordinatensystem" );
  }

  public void actionPerformed( ActionEvent e ){
    if( e.getSource() == querryField && question != null ){
      // The current answer decides how the text is converted. A null answer is treated like a
      // String, so the raw text is passed on.
      Object o = question.getAnswer();
            if( o == null )
              o = new String();
            String s = e.getActionCommand();
            // A null command, as sent for Escape, is answered with null without looking at the
            // text.
            if( s == null ){
              o = null;
              question.getQuestioner().answerPerformed( o );
            }
            else{
              // With a current Integer answer, the text goes through IFormat.getDigits and is
              // wrapped in a new Integer. For an answer type not listed, the old answer is
              // returned unchanged.
              try{
                if( o instanceof Float ){
                  o = new Float( IFormat.getFloats( s ) );
                }
                else if( o instanceof Double ){
                  o = new Double( IFormat.getFloats( s ) );
                }
                else if( o instanceof Integer ){
                  o = new Integer( IFormat.getDigits( s ) );
                }
                else if( o instanceof Long ){
                  o = new Long( IFormat.getDigits( s ) );
                }
                else if( o instanceof String )
                  o = s;
              }
              catch( Exception n ){
                // On any conversion error nothing is answered, so the prompt stays open for
                // another try.
                return;
              }
              question.getQuestioner().answerPerformed( o );
            }
    }
  }

  public void keyPressed( KeyEvent e ){
    switch( e.getKeyCode() ){
      case KeyEvent.VK_ENTER:
        // The typed text becomes the action command; Escape below sends a null command so that
        // actionPerformed can tell the two keys apart.
        actionPerformed( new ActionEvent( querryField, ActionEvent.ACTION_PERFORMED, querryField.getText() ) );
      break;
      case KeyEvent.VK_ESCAPE:
        actionPerformed( new ActionEvent( querryField, ActionEvent.ACTION_PERFORMED, null ) );
      break;
    }
  }

  public void keyTyped( KeyEvent e ){
  }

  public void keyReleased( KeyEvent e ){
  }

  public void questionPerformed( IQuestionEvent e ){
    switch( e.getID() ){
      // Event ID 3 closes the prompt: the question is dropped, the message card returns and the
      // key listener added to the questioner is removed. The questioner must be a Component, or
      // the cast fails.
      case 3:
        question = null;
        card.show( userPanel, MESSAGE );
        ((Component)e.getQuestioner()).removeKeyListener( this );
      break;
        default:
          card.show( userPanel, QUESTION );
          // A repeat of the current question only moves the focus to the answer field, without
          // adding the key listener a second time.
          if( question != null && question.equals( e.getQuestion() ) ){
            querryField.requestFocus();
            return;
          }
          ((Component)e.getQuestioner()).addKeyListener( this );
          // The questioner was made a key source just above, so Enter and Escape pressed there
          // also answer. The field is filled with the current answer and fully selected, so typing
          // replaces it.
          question = e.getQuestion();
          querryPanel.setText( question.getQuestion() );
          querryField.setText( question.getAnswerString() );
          querryField.selectAll();
    }
  }

  public void messagePerformed( IMessageEvent e ){
    switch( e.getID() ){
      // ID 1001 shows the event's message in the left area and ID 1002 refreshes the info boxes;
      // other IDs are ignored.
      case 1001:
        setText( e.getMessage() );
      break;
      case 1002:
        setText();        
      break;
    }
  }

// Konstruktor

  public StatusBar(){
    this( null );
  }

  public StatusBar( String label ){
    super();

    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints con = new GridBagConstraints();
    setLayout( gbl );

    // Text-Anzeige
    con.insets = new Insets( 0, 0, 0, 0 );
    con.ipadx = 0;
    con.ipady = 0;
    con.fill = GridBagConstraints.BOTH;
    con.anchor = GridBagConstraints.WEST;
    // The left area is the only column with weightx 1, so it takes all extra width, while the info
    // boxes in columns 1 to 4 keep their preferred sizes.
    add( userPanel = createUserPanel() );
    con.gridx = 0;
    con.gridy = 0;
    con.weightx = 1;
    con.weighty = 1;
    gbl.setConstraints( userPanel, con );

    // Menge
    add( mengePanel = new IInfoPanel( 10 ) );
    mengePanel.setAlignment( Label.RIGHT );
    con.gridx = 1;
    con.gridy = 0;
    con.weightx = 0;
    con.weighty = 0;
    gbl.setConstraints( mengePanel, con );

    // Status
    add( statePanel = new IInfoPanel( 3 ) );
    statePanel.setAlignment( Label.RIGHT );
    con.gridx = 2;
    con.gridy = 0;
    con.weightx = 0;
    con.weighty = 0;
    gbl.setConstraints( statePanel, con );

    // Nummerierungsbezirk
    add( numPanel = new IInfoPanel( 8 ) );
    numPanel.setAlignment( Label.RIGHT );
    con.gridx = 3;
    con.gridy = 0;
    con.weightx = 0;
    con.weighty = 0;
    gbl.setConstraints( numPanel, con );

    // Koordinatensystem
    add( kooPanel = new IInfoPanel( 8 ) );
    kooPanel.setAlignment( Label.RIGHT );
    con.gridx = 4;
    con.gridy = 0;
    con.weightx = 0;
    con.weighty = 0;
    gbl.setConstraints( kooPanel, con );
  }

}
