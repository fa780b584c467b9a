/*
 * Status line panel. On the left, a card area switches between a message text and a question
 * prompt with an input field. To its right, four fixed-width panels show the Menge size, a test
 * state marker, the numbering district and the coordinate system, all read from static DataBase
 * state. Messages arrive through messagePerformed and the setText overloads. Questions arrive
 * through questionPerformed, which shows the prompt card and stores the Question. Enter or Escape,
 * caught by keyPressed, become action events that actionPerformed converts to the answer's type
 * and returns to the questioner.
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
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class StatusBar 
	extends Panel
	implements IQuestionListener, ActionListener, KeyListener, IMessageListener {

	/**
	 * Card names for the two views in userPanel; setText and questionPerformed switch between them
	 * with card.show.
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
	 * Question being answered, or null when there is none; actionPerformed answers only while it
	 * is set, and questionPerformed compares against it to detect a repeated question.
	 */
	private Question question;

	/**
	 * Builds the card panel: MESSAGE holds textPanel, and QUESTION holds the prompt label,
	 * stretching at weight 1, with a 15-column input field at weight 0 to its right.
	 */
	private Panel createUserPanel() {
		card = new CardLayout(0, 0 );
		Panel userPanel = new Panel( card );

		textPanel = new IInfoPanel();
		userPanel.add( textPanel, MESSAGE );


		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		Panel fullQuestionPanel = new Panel( gbl );
		gbc.insets = new Insets(0, 0, 0, 0 );
		gbc.ipadx = 0; gbc.ipady = 0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.WEST;

		querryPanel = new IInfoPanel();
		fullQuestionPanel.add( querryPanel );
		gbc.gridx = 0; gbc.gridy = 0;
		gbc.weightx = 1d; gbc.weighty = 1d;
		gbl.setConstraints( querryPanel, gbc );

		querryField = new ITextField( 15 );
		// The bar listens to keys on its own field; keyPressed turns Enter and Escape into
		// answers.
		querryField.addKeyListener( this );
		fullQuestionPanel.add( querryField );
		gbc.gridx = 1; gbc.gridy = 0;
		gbc.weightx = 0d; gbc.weighty = 0d;
		gbl.setConstraints( querryField, gbc );

		userPanel.add( fullQuestionPanel, QUESTION );

		return userPanel;
	}

	public StatusBar() {
		this( null );
	}

	public StatusBar( String message ) {

		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		setLayout( gbl );

		gbc.insets = new Insets(0, 0, 0, 0 );
		gbc.ipadx = 0; gbc.ipady = 0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.WEST;

		// userPanel gets weightx 1 so it takes all spare width, while the four info panels after
		// it keep their preferred sizes at weight 0.
		userPanel = createUserPanel();
		add( userPanel );
		gbc.gridx = 0; gbc.gridy = 0;
		gbc.weightx = 1d; gbc.weighty = 1d;
		gbl.setConstraints( userPanel, gbc );

		mengePanel = new IInfoPanel( 10 );
		mengePanel.setAlignment( 2 );
		add( mengePanel );
		gbc.gridx = 1; gbc.gridy = 0;
		gbc.weightx = 0d; gbc.weighty = 0d;
		gbl.setConstraints( mengePanel, gbc );

		statePanel = new IInfoPanel( 3 );
		statePanel.setAlignment( 2 );
		add( statePanel );
		gbc.gridx = 2; gbc.gridy = 0;
		gbc.weightx = 0d; gbc.weighty = 0d;
		gbl.setConstraints( statePanel, gbc );

		numPanel = new IInfoPanel( 8 );
		numPanel.setAlignment( 2 );
		add( numPanel );
		gbc.gridx = 3; gbc.gridy = 0;
		gbc.weightx = 0d; gbc.weighty = 0d;
		gbl.setConstraints( numPanel, gbc );

		kooPanel = new IInfoPanel( 8 );
		kooPanel.setAlignment( 2 );
		add( kooPanel );
		gbc.gridx = 4; gbc.gridy = 0;
		gbc.weightx = 0d; gbc.weighty = 0d;
		gbl.setConstraints( kooPanel, gbc );
	}

	/**
	 *
	 *	render all status panels
	 *
	 */
	public void setText() {
		// All values come from static DataBase members; with an empty database every panel,
		// including the message text, is blanked.
		if ( ! DataBase.isEmpty() ) {

			// Shows the MENGE size, for example "12", or a single space when there is no Menge.
			mengePanel.setText( DataBase.hasMenge() ? ( new Integer( DataBase.MENGE.size() ) ).toString() : " " );

			if( ! DataBase.isTested ) {

				// An untested database is flagged with a red "!"; once it is tested, the marker
				// text is cleared to null.
				statePanel.setForeground( Color.red );
				statePanel.setStyle( 1 );
				statePanel.setText( "!" );

			} else {

				statePanel.setText( null );
			}

			numPanel.setText( DataBase.getNumSystemName() );

			kooPanel.setText( DataBase.getKooSystemName() );

		} else {

			textPanel.setText( null );
			mengePanel.setText( null );
			statePanel.setText( null );
			numPanel.setText( null );
			kooPanel.setText( null );
		}

		// Re-runs the layout because the panel texts may have changed.
		doLayout();
	}

	public void setText( String text, Color textColor ) {
		// Both setText overloads switch back to the message card, hiding a visible question
		// prompt; the stored question stays set.
		card.show( userPanel, MESSAGE);
		textPanel.setText( text, textColor );
	}

	/**
	 *
	 *	set the text to textPanel
	 *
	 */
	public void setText( String text) {
		card.show( userPanel, MESSAGE);
		textPanel.setText( text );
	}
	
	public String getText() {
		return(textPanel.getText());
	}
	
	public void removeText(String key) {
		// Removes text by key from textPanel; messagePerformed passes the event message as the
		// key.
		textPanel.removeText( key);
	}
	
	/**
	 *	initialize the tool tips
	 *
	 */
	public void enableToolTips() {
		if ( mengePanel != null ) mengePanel.setToolTipText( "Menge" );
		if ( statePanel != null ) statePanel.setToolTipText( "Status" );
		if ( numPanel != null )   numPanel.setToolTipText( "Nummerierungsbezirk" );
		if ( kooPanel != null )   kooPanel.setToolTipText( "Koordinatensystem" );
	}

	/**
	 *	action for action-events
	 *
	 */
	public void actionPerformed( ActionEvent ae ) {
 		// Only events from querryField are handled, and only while a question is pending;
 		// keyPressed builds them with the field text on Enter or a null command on Escape.
 		if ( ( ae.getSource() == querryField ) && ( question != null ) ) {

 			// The runtime type of the current answer selects the parsing below; a null answer is
 			// treated as a String, so the raw text is returned.
 			Object querryValue = question.getAnswer();
			if ( querryValue == null ) {

				querryValue = new String();
			}

			String command = ae.getActionCommand();

 			if ( command != null ) {

				// If parsing throws, the method returns without answering, so the question stays
				// open for correction.
				try {
					// Float and Double answers are parsed with IFormat.getFloats, Integer and Long
					// with IFormat.getDigits; an answer of any other type is passed back
					// unchanged.
					if ( querryValue instanceof Float ) {

						querryValue = new Float( IFormat.getFloats( command ) );

					} else if ( querryValue instanceof Double ) {

						querryValue = new Double( IFormat.getFloats( command ) );

					} else if ( querryValue instanceof Integer ) {

						querryValue = new Integer( IFormat.getDigits( command ) );

					} else if ( querryValue instanceof Long ) {

						querryValue = new Long( IFormat.getDigits( command ) );

					} else if ( querryValue instanceof String ) {

						querryValue = command;
					}

				} catch ( Exception e ) {
					//
					// IFormat has a problem
					//
					return;
				}
					//
					// pass the answer to the questioner
					//
					question.getQuestioner().answerPerformed( querryValue );

				} else {
					// A null command, sent by Escape, answers the questioner with null.
					question.getQuestioner().answerPerformed( null );
				}
		}
	}

	/**
	 * keyTyped
	 */
	public void keyTyped( KeyEvent ke ) { }
	public void keyReleased ( KeyEvent ke ) { }
	/**
	 * keyPressed
	 */
	public void keyPressed( KeyEvent ke ) {
		// keyPressed also receives keys from the questioner's component, registered in
		// questionPerformed, so Enter there submits the current text of querryField.
		switch ( ke.getKeyCode() ) {

		case KeyEvent.VK_ENTER:

			actionPerformed( new ActionEvent( querryField, ActionEvent.ACTION_PERFORMED, querryField.getText() ) );

		break;

		case KeyEvent.VK_ESCAPE:

			// Escape sends a null command, which actionPerformed turns into a null answer.
			actionPerformed( new ActionEvent( querryField, ActionEvent.ACTION_PERFORMED, null ) );

 		}
	}

	/**
	 *	some question is been set / cleared
	 *
	 *
	 */
	public void questionPerformed( IQuestionEvent qe ) {
		// On abort, the question is cleared, the message card returns and the key listener added
		// to the questioner is removed; the questioner must be a Component, or the cast fails.
		if ( qe.getID() == IQuestionEvent.QUESTION_ABORTED ) {
			question = null;
			card.show( userPanel, MESSAGE );
			//
			// remove KeyListener
			//
			((Component)qe.getQuestioner()).removeKeyListener( this );
		} else {
			card.show( userPanel, QUESTION );

			// A repeated question only refocuses the field; returning here keeps the key listener
			// from being added to the questioner a second time, which would deliver each key
			// twice.
			if ( ( question != null ) && ( question.equals( qe.getQuestion() ) ) ) {
				querryField.requestFocus();
				return;
			}
			//
			// listen to the key events of the questioner too
			//
			((Component)qe.getQuestioner()).addKeyListener( this );

			question = qe.getQuestion();

			querryPanel.setText( question.getQuestion() );
			querryField.setText( question.getAnswerString() );
			// Prefills the field with the current answer text and selects it, so typing replaces
			// it.
			querryField.selectAll();
		}
	}

	/**
	 *	some message is been send
	 *
	 *
	 */
	public void messagePerformed( IMessageEvent me ) {
		// MESSAGE_PERFORMED shows plain text, IMPORTANT_PERFORMED red text, MESSAGE_UPDATE
		// refreshes the status panels from DataBase, and MESSAGE_REMOVE removes the text keyed by
		// the message; other IDs are ignored.
		if ( me.getID() == IMessageEvent.MESSAGE_PERFORMED ) {

			setText( me.getMessage() );

		} else if ( me.getID() == IMessageEvent.IMPORTANT_PERFORMED ) {

			setText( me.getMessage(), Color.red );

		} else if ( me.getID() == IMessageEvent.MESSAGE_UPDATE ) {

			setText();

		} else if ( me.getID() == IMessageEvent.MESSAGE_REMOVE ) {

			removeText( me.getMessage() );
		}

	}
}
