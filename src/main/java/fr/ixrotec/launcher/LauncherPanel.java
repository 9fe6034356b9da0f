/*
 * Builds the launcher's main Swing screen, with absolutely positioned login fields, a RAM slider,
 * account labels, textured buttons, a progress bar and an info label over a full-size background
 * image. A Saver backed by ixrotec.properties in Launcher.SK_DIR persists the username, RAM choice
 * and last account details, and the constructor restores them. onEvent compares the event source
 * against each button by reference. The play button runs authentication, then Launcher.update,
 * then Launcher.launch on a worker thread. The static RAM value and the progress bar and
 * info-label accessors let other code read the chosen memory and report progress back to this
 * panel.
 */
package fr.ixrotec.launcher;

import fr.theshark34.swinger.Swinger;
import fr.theshark34.swinger.animation.Animator;
import fr.theshark34.swinger.colored.SColoredBar;
import fr.theshark34.swinger.event.SwingerEvent;
import fr.theshark34.swinger.event.SwingerEventListener;
import fr.theshark34.swinger.textured.STexturedButton;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import re.alwyn974.mineweb.auth.mineweb.AuthMineweb;
import re.alwyn974.mineweb.auth.mineweb.utils.Get;
import re.alwyn974.openlauncherlib.LaunchException;
import re.alwyn974.openlauncherlib.util.Saver;

public class LauncherPanel extends JPanel implements SwingerEventListener
{

    /**
     * Drawn stretched to the panel's size by paintComponent, behind every child component.
     */
    private Image background = Swinger.getResource("background.png");

    /**
     * Must stay declared above the fields that read it, because field initializers run in textual
     * order and an earlier reference would still see saver as null.
     */
    private Saver saver = new Saver(new File(Launcher.SK_DIR, "ixrotec.properties"));
    private JTextField usernameField = new JTextField(this.saver.get("username"));
    /**
     * Typed as JTextField, so the password is read through getText, which returns the typed
     * characters as a String.
     */
    private JTextField passwordField = new JPasswordField();
    
    JSlider ramslider = new JSlider();
    private JLabel ramlabel = new JLabel("", SwingConstants.CENTER);
    private JLabel textram = new JLabel("RAM DE LANCEMENT :");
    
    private JLabel statut = new JLabel("Statut :");
    /**
     * These three labels show the account details saved after the last successful login; onEvent
     * rewrites and saves them again.
     */
    private JLabel pbs = new JLabel(this.saver.get("pbs"));
    private JLabel email = new JLabel(this.saver.get("email"));
    private JLabel created = new JLabel(this.saver.get("created"));
    
    /**
     * The constructor sets this to the slider's restored or default value, and the slider listener
     * at each move.
     */
    public static int ramvalue = 3;

    private STexturedButton playButton = new STexturedButton(Swinger.getResource("play.png"), Swinger.getResource("play_hover.png"));    
    private STexturedButton quitButton = new STexturedButton(Swinger.getResource("quit.png"), Swinger.getResource("quit_hover.png"));
    private STexturedButton hideButton = new STexturedButton(Swinger.getResource("hide.png"), Swinger.getResource("hide_hover.png"));
    private STexturedButton siteButton = new STexturedButton(Swinger.getResource("site.png"), Swinger.getResource("site_hover.png"));
    private STexturedButton discordButton = new STexturedButton(Swinger.getResource("discord.png"), Swinger.getResource("discord_hover.png"));
    private STexturedButton registerButton = new STexturedButton(Swinger.getResource("inscription.png"), Swinger.getResource("inscription_hover.png"));

    /**
     * Both colors are white with alpha 100 and 200; other code reaches this bar through
     * getProgressBar.
     */
    private SColoredBar progressBar = new SColoredBar(Swinger.getTransparentWhite(100), Swinger.getTransparentWhite(200));
    private JLabel infoLabel = new JLabel("Connectez vous !", SwingConstants.CENTER);

    public LauncherPanel()
    {
        // With a null layout no layout manager sizes anything, so every child below needs explicit
        // bounds. The transparent background lets the image from paintComponent show.
        this.setBackground(Swinger.TRANSPARENT);
        this.setLayout(null);
        
        Font customFont = null;
		// The relative path resolves against this class's package on the classpath. Format or read
		// errors are only printed, so customFont stays null when loading fails.
		try (InputStream font = LauncherPanel.class.getResourceAsStream("ressources/font.otf")) {
			customFont = Font.createFont(Font.TRUETYPE_FONT, font);
		} catch (FontFormatException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		GraphicsEnvironment.getLocalGraphicsEnvironment().registerFont(customFont);
		usernameField.setFont(customFont);
		passwordField.setFont(customFont);
		
        this.usernameField.setOpaque(false);
        this.usernameField.setBorder(null);
        // deriveFont keeps the loaded family and only sets bold style and a 20-point size; the
        // RAM, status and info labels derive their fonts from this field's font too.
        this.usernameField.setFont(this.usernameField.getFont().deriveFont(Font.BOLD, 20.0F));
        this.usernameField.setForeground(Color.DARK_GRAY);
        this.usernameField.setCaretColor(Color.DARK_GRAY);
        this.usernameField.setBounds(435, 215, 355, 90);
        this.add(usernameField);

        this.passwordField.setOpaque(false);
        this.passwordField.setBorder(null);
        this.passwordField.setFont(this.passwordField.getFont().deriveFont(Font.BOLD, 20.0F));
        this.passwordField.setForeground(Color.DARK_GRAY);
        this.passwordField.setCaretColor(Color.DARK_GRAY);
        this.passwordField.setBounds(435, 275, 355, 90);
        this.add(passwordField);

        this.ramslider.setBounds(10, 30, 240, 20);
        this.ramslider.setOpaque(false);
        // Limits the slider to 1 to 10, read as gigabytes in the label text.
        this.ramslider.setMaximum(10);
        this.ramslider.setMinimum(1);
        // A saved value is parsed with Integer.parseInt, so non-numeric text throws
        // NumberFormatException out of the constructor. JSlider clamps a numeric value outside 1
        // to 10 into that range.
        if (this.saver.get("ram") != null) {
            this.ramslider.setValue(Integer.parseInt(this.saver.get("ram")));
            this.ramlabel.setText(this.saver.get("ram") + " Go");
        } else {
            this.ramslider.setValue(3);
            this.ramlabel.setText("3 Go");
        }
        // Copies the slider's settled value so the static field matches even when the saved number
        // was clamped.
        ramvalue = this.ramslider.getValue();
        this.ramslider.setPaintTicks(true);
        this.ramslider.setPaintLabels(true);
        // Fires on every value change, including during a drag, and writes the preference each
        // time. Moving to 6 sets ramvalue to 6, shows "6 Go" and saves "ram" as "6".
        this.ramslider.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(final ChangeEvent e) {
                ramvalue = ((JSlider)e.getSource()).getValue();
                ramlabel.setText(((JSlider)e.getSource()).getValue() + " Go");
                saver.set("ram", String.valueOf(((JSlider)e.getSource()).getValue()));
            }
        });
        this.ramlabel.setBounds(70, 55, 120, 20);
        this.ramlabel.setForeground(Color.CYAN);
        this.ramlabel.setFont(this.usernameField.getFont().deriveFont(Font.BOLD, 20.0F));
        this.add(ramslider);
        this.add(ramlabel);

        this.textram.setBounds(30, 7, 250, 20);
        this.textram.setForeground(Color.CYAN);
        this.textram.setFont(this.usernameField.getFont().deriveFont(Font.BOLD, 20.0F));
        this.add(textram);
        
        statut.setBounds(280, 585, 100, 30);
        statut.setForeground(Color.BLACK);
        statut.setFont(this.usernameField.getFont().deriveFont(Font.BOLD, 30.0F));
        this.add(statut);
        
        // Only a position is passed here, while siteButton and discordButton also get an explicit
        // width and height.
        this.playButton.setBounds(470, 360);
        // Each button registers this panel as its listener, so all clicks arrive in onEvent.
        this.playButton.addEventListener(this);
        this.add(this.playButton);
        
        this.siteButton.setBounds(480, -10, 240, 240);
        this.siteButton.addEventListener(this);
        this.add(this.siteButton);
        
        this.registerButton.setBounds(5, 555);
        this.registerButton.addEventListener(this);
        this.add(this.registerButton);
        
        this.discordButton.setBounds(1090, 500, 128, 128);
        this.discordButton.addEventListener(this);
        this.add(this.discordButton);
        
        this.quitButton.setBounds(1175, 5);
        this.quitButton.addEventListener(this);
        this.add(this.quitButton);
        
        this.pbs.setBounds(980, 20, 250, 20);
        this.pbs.setForeground(Color.RED);
        this.pbs.setFont(this.pbs.getFont().deriveFont(Font.BOLD, 20.0F));
        this.add(pbs);
        
        this.email.setBounds(900, 30, 320, 45);
        this.email.setForeground(Color.LIGHT_GRAY);
        this.email.setFont(this.email.getFont().deriveFont(Font.BOLD, 17.0F));
        this.add(email);
        
        this.created.setBounds(930, 55, 320, 45);
        this.created.setForeground(Color.YELLOW);
        this.created.setFont(this.created.getFont().deriveFont(Font.BOLD, 18.0F));
        this.add(created);
        
        this.hideButton.setBounds(1140, 5);
        this.hideButton.addEventListener(this);
        this.add(this.hideButton);

        // Spans the panel's full width in a 15-pixel strip along the bottom.
        this.progressBar.setBounds(0, 621, 1220, 15);
        this.add(this.progressBar);

        this.infoLabel.setBounds(210, 577, 800, 50);
        this.infoLabel.setFont(this.usernameField.getFont().deriveFont(Font.BOLD, 23.0F));
        this.infoLabel.setForeground(Color.CYAN);
        this.add(this.infoLabel);
    }

    @Override
    public void onEvent(final SwingerEvent e) {
        if (e.getSource() == this.playButton)
        {
            System.out.println("PlayButton pressed !");

            // Disabling first blocks a second click while this one is handled; the empty-input
            // branch turns the controls back on.
            this.setFieldsEnable(false);
            // Spaces are removed from the username only, so "  " becomes "" and is rejected, while
            // a password made only of spaces passes.
            if (this.usernameField.getText().replaceAll(" ", "").length() == 0 || this.passwordField.getText().length() == 0) {
                JOptionPane.showMessageDialog(this, "Erreur, veuillez entrer un pseudo et/ou un mot de passe valide !", "Erreur", JOptionPane.ERROR_MESSAGE);
                this.setFieldsEnable(true);
                return;
            }
            
            // Authentication, update and launch run off the event dispatch thread that delivered
            // the click, so the window keeps repainting during the work.
            final Thread t = new Thread(() -> {
                // The username is saved before authenticating, so it is stored even when the login
                // does not succeed.
                this.saver.set("username", this.usernameField.getText());
                Launcher.auth(this.usernameField.getText(), this.passwordField.getText());
                // When the session is not connected, nothing in this block runs and the thread
                // simply ends.
                if (AuthMineweb.isConnected()) {
                	
					final String str_money = Get.getSession.getUser("money");

					final String str_email = Get.getSession.getUser("email");

					final String str_created = Get.getSession.getUser("created");
					
					// A missing value gives the text "null Euro(s)", not an exception.
					pbs.setText(str_money + " Euro(s)");
					created.setText(str_created);
					email.setText(str_email);
					// The label text is saved as is, so "pbs" keeps the " Euro(s)" suffix, and the
					// constructor later shows it unchanged.
					this.saver.set("pbs", this.pbs.getText());
					this.saver.set("email", this.email.getText());
					this.saver.set("created", this.created.getText());
					try {
						// On any update failure, the thread calls interruptThread, shows the error
						// and re-enables the fields, and the return skips launching.
						Launcher.update();
					}
					catch (Exception e1) {
						Launcher.interruptThread();
						JOptionPane.showMessageDialog(this, "Erreur, impossible de mettre le jeu \ufffd jour : " + e1, "Erreur", JOptionPane.ERROR_MESSAGE);
						this.setFieldsEnable(true);
						return;
					}
					try {
						// After a successful launch the fields stay disabled; only a
						// LaunchException turns them back on.
						Launcher.launch();
					}
					catch (LaunchException e1) {
						JOptionPane.showMessageDialog(this, "Erreur, impossible de lancer le jeu : " + e1, "Erreur", JOptionPane.ERROR_MESSAGE);
						this.setFieldsEnable(true);
					}
                }
            });
            t.start();
        }
        else if (e.getSource() == this.quitButton) {
            // System.exit sits in the fade's completion callback, so the process ends only after
            // the animation.
            Animator.fadeOutFrame(LauncherFrame.getInstance(), 5, new Runnable() {
                @Override
                public void run() {
                    System.exit(0);
                }
            });
        }
        else if (e.getSource() == this.hideButton) {
            // Minimizes the frame to the taskbar instead of closing it.
            LauncherFrame.getInstance().setState(Frame.ICONIFIED);
        }
        else if (e.getSource() == this.siteButton) {
        	// Browser or URI errors are only printed; the user gets no dialog.
        	try {
        		Desktop.getDesktop().browse(new URI("https://server-portal.example/"));
			} catch (IOException e1) {
				e1.printStackTrace();
			}
        	catch (URISyntaxException e1) {
				e1.printStackTrace();
			}
        }
        else if (e.getSource() == this.registerButton) {
        	try {
        		Desktop.getDesktop().browse(new URI("https://server-portal.example/register"));
			} catch (IOException e1) {
				e1.printStackTrace();
			}
        	catch (URISyntaxException e1) {
				e1.printStackTrace();
			}
        }
        else if (e.getSource() == this.discordButton) {
        	try {
        		Desktop.getDesktop().browse(new URI("https://discord.gg/INVITE_CODE"));
			} catch (IOException e1) {
				e1.printStackTrace();
			}
        	catch (URISyntaxException e1) {
				e1.printStackTrace();
			}
        }
    }

    /**
     * super.paintComponent runs first and the image is drawn next. Swing paints children after
     * this method, so they appear above the background.
     */
    @Override
    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        Swinger.drawFullsizedImage(g, this, this.background);
    }

    /**
     * Toggles only the two fields and the play button; quit, hide and the link buttons stay
     * usable.
     */
    public void setFieldsEnable(final boolean enabled) {
        this.usernameField.setEnabled(enabled);
        this.passwordField.setEnabled(enabled);
        this.playButton.setEnabled(enabled);
    }
    
    /**
     * Returns the live bar rather than a copy, so callers change its value in place.
     */
    public SColoredBar getProgressBar()
    {
        return this.progressBar;
    }

    /**
     * Replaces the status text shown in the bottom strip beside the "Statut :" label.
     */
    public void setInfoText(final String text) {
        this.infoLabel.setText(text);
    }
    /**
     * This returns the slider's value, 1 to 10.
     */
    public static int getRamValue() {
    	return ramvalue;
	}
}
