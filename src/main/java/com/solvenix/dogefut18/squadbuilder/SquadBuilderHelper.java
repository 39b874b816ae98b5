/*
 * Builds and refreshes the squad screen. It turns stored card ids into a SquadBuilder for a chosen
 * formation and inflates a card view into each card slot the layout has, out of 23 ids. It also
 * paints the position badges and draws coloured chemistry lines between linked positions.
 * changeFormation is the main entry point; it replaces the shared squadBuilder field, which every
 * later refresh reads, so it (or createSquad / createSquadDraft) must run before updateSquadViews,
 * drawLinks or the per-card helpers. Most view work is posted to a view's message queue so that
 * widths, heights and coordinates are measured before they are read.
 */
package com.solvenix.dogefut18.squadbuilder;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvenix.dogefut18.app.AppManager;
import com.solvenix.dogefut18.app.AppManagerHelper;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.cards.PackViewFactory;
import com.solvenix.dogefut18.game.Card;
import com.solvenix.dogefut18.game.CardService;
import com.solvenix.dogefut18.game.CardType;
import com.solvenix.dogefut18.game.InventoryCard;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.obvatra.fopenpack.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SquadBuilderHelper {

    /**
     * Called with the 0-based card slot index (0 to 22, the index into cardViews) when that slot
     * is tapped.
     */
    public interface CardOnClickListener {
        void cardClicked(int pos);
    }

    /**
     * Position badge slots in formation order; index i pairs with cardViews[i] and with the
     * squad's slot i, while formation position numbers are 1-based and are shifted down by one
     * before indexing here.
     */
    private final static int[] posViews =
            new int[]{R.id.pos_1, R.id.pos_2, R.id.pos_3, R.id.pos_4, R.id.pos_5, R.id.pos_6, R.id.pos_7, R.id.pos_8, R.id.pos_9, R.id.pos_10, R.id.pos_11};

    /**
     * All card slots; only the first 11 line up with posViews and receive a player chemistry
     * value, the rest have no position badge.
     */
    private final static int[] cardViews = new int[]{R.id.card_1, R.id.card_2, R.id.card_3, R.id.card_4, R.id.card_5, R.id.card_6, R.id.card_7, R.id.card_8, R.id.card_9, R.id.card_10, R.id.card_11,
            R.id.card_12, R.id.card_13, R.id.card_14, R.id.card_15, R.id.card_16, R.id.card_17, R.id.card_18, R.id.card_19, R.id.card_20, R.id.card_21, R.id.card_22, R.id.card_23};

    private final TextView chemRatingView;
    private final TextView overallRatingView;
    private final View star1View;
    private final View star2View;
    private final View star3View;
    private final View star4View;
    private final View star5View;
    private final View progressViewBackground;
    private final View progressView;
    /**
     * Overlay that paints the link lines; drawLinks hands it a freshly built list on every call.
     */
    private DrawView drawView;
    /**
     * Current squad, replaced by createSquad, createSquadDraft and changeFormation and read by
     * every refresh method, including runnables posted before a later replacement.
     */
    private SquadBuilder squadBuilder;
    private AppManager appManager;
    private CardService cardService;
    private MainActivity mainActivity;

    private ViewGroup container;
    private boolean useBench;
    private LayoutInflater inflater;


    /**
     * All rating, star and progress views are looked up once inside container, so container must
     * already hold the squad screen layout; any id not found there is stored as null.
     */
    public SquadBuilderHelper(MainActivity mainActivity, ViewGroup container, AppManager appManager, LayoutInflater inflater, boolean useBench) {
        this.appManager = appManager;
        this.inflater = inflater;
        this.mainActivity = mainActivity;
        this.container = container;
        this.cardService = appManager.getCardService();
        this.useBench = useBench;
        this.drawView = container.findViewById(R.id.links_view);

        this.chemRatingView = container.findViewById(R.id.chem_rating);
        this.overallRatingView = container.findViewById(R.id.overall_rating);

        this.star1View = container.findViewById(R.id.star1);
        this.star2View = container.findViewById(R.id.star2);
        this.star3View = container.findViewById(R.id.star3);
        this.star4View = container.findViewById(R.id.star4);
        this.star5View = container.findViewById(R.id.star5);

        this.progressViewBackground = container.findViewById(R.id.my_progress_view_background);
        this.progressView = container.findViewById(R.id.my_progress_view);
    }


    /**
     * Builds the placeholder outline for an empty card slot: a shape with a flat top, clipped
     * upper corners and a point at the bottom, filled and then stroked with a line height/30
     * thick. Example: width 240 and height 300 give stroke 10, a top edge from x 50 to 190 at y
     * 10, straight sides from y 50 to 240 and the bottom point at (120, 289). PathShape takes
     * width and height as its standard size, so the path scales to whatever bounds the drawable
     * later gets.
     */
    public Drawable createCardDrawable(int width, int height) {
        Log.i("sb", "widht" + width + "height" + height);
        int strokeWidth = height / 30;
        // Integer division gives 0 for heights under 30, and a zero stroke width draws a hairline,
        // so the stroke is clamped to 1.
        if (strokeWidth == 0) {
            strokeWidth = 1;
        }
        Path path = new Path();
        path.moveTo(width / 8 + strokeWidth + strokeWidth, strokeWidth);
        path.lineTo(width - width / 8 - strokeWidth - strokeWidth, strokeWidth);

        path.lineTo(width - strokeWidth, height / 6);
        path.lineTo(width - strokeWidth, height - height / 5);
        path.lineTo(width / 2, height - strokeWidth - 1);
        path.lineTo(strokeWidth, height - height / 5);
        path.lineTo(strokeWidth, height / 6);
        path.close();

        PathShape pathShape = new PathShape(path, width, height);
        ShapeDrawable fill = new ShapeDrawable(pathShape);
        fill.getPaint().setColor(Color.parseColor("#336182"));

        ShapeDrawable outline = new ShapeDrawable(pathShape);
        outline.getPaint().setColor(Color.parseColor("#D4AF37"));
        outline.getPaint().setStyle(Paint.Style.STROKE);
        outline.getPaint().setAntiAlias(true);
        outline.getPaint().setStrokeWidth(strokeWidth);

        // The outline layer is drawn over the fill with the same bounds, so the stroke is centred
        // on the fill's edge.
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{fill, outline});
        layerDrawable.setLayerInset(0, 0, 0, 0, 0);
        layerDrawable.setLayerInset(1, 0, 0, 0, 0);
        return layerDrawable;
    }


    /**
     * Builds the badge behind each position label: the top edge dips to a notch at (width/2,
     * height/5) and the bottom ends in a point, filled black with a gray outline. The path is
     * inset by height/20 (at least 1), while the outline paint is height/10 wide with no clamp, so
     * heights under 10 give a hairline. Example: width 100 and height 60 give inset 3, a 6 px
     * stroke, the notch at (50, 12) and the lower side corners at y 48.
     */
    public Drawable createPosDrawable(int width, int height) {
        Path path = new Path();
        int strokeWidth = height / 20;
        if (strokeWidth == 0) {
            strokeWidth = 1;
        }
        path.moveTo(strokeWidth, strokeWidth);
        path.lineTo(width / 2, height / 5);
        path.lineTo(width - strokeWidth, strokeWidth);
        path.lineTo(width - strokeWidth, height * 4 / 5);
        path.lineTo(width / 2, height - strokeWidth);
        path.lineTo(strokeWidth, height * 4 / 5);
        path.close();


        PathShape pathShape = new PathShape(path, width, height);
        ShapeDrawable fill = new ShapeDrawable(pathShape);
        fill.getPaint().setColor(Color.BLACK);

        ShapeDrawable outline = new ShapeDrawable(pathShape);
        outline.getPaint().setColor(Color.GRAY);
        outline.getPaint().setStyle(Paint.Style.STROKE);
        outline.getPaint().setAntiAlias(true);
        outline.getPaint().setStrokeWidth(height / 10);

        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{fill, outline});
        layerDrawable.setLayerInset(0, 0, 0, 0, 0);
        // The outline layer is inset 1 px from the left, so its path is scaled into bounds 1 px
        // narrower than the fill's.
        layerDrawable.setLayerInset(1, 1, 0, 0, 0);
        return layerDrawable;
    }

    /**
     * Makes a new squad whose slot i receives the inventory card with id inventoryCardsIds.get(i),
     * and stores it as the current squad. An id with no inventory card leaves its slot empty, yet
     * i still advances so later cards keep their slots; for example, ids [5, 99, 7] with 99
     * unknown fill slots 0 and 2 and leave slot 1 empty. trueNames only reaches the SquadBuilder
     * constructor; each card goes through the overload that passes false, so only the per-player
     * check decides its name.
     */
    public SquadBuilder createSquad(SBFormation formation, List<Integer> inventoryCardsIds, boolean trueNames) {
        SquadBuilder squadBuilder = new SquadBuilder(formation, useBench, trueNames);

        this.squadBuilder = squadBuilder;

        int i = 0;

        for (Integer inventoryId : inventoryCardsIds) {
            InventoryCard inventoryCard = cardService.getInventoryCard(inventoryId);
            if (inventoryCard != null) {
                SBCard sbCard = cardToSBCard(inventoryCard.card, inventoryCard.inventoryId);
                squadBuilder.putCard(i, sbCard);
            }
            i++;
        }

        return squadBuilder;
    }

    /**
     * Uses the same slot mapping as createSquad, but the ids are catalogue card ids looked up in
     * the card DAO rather than inventory entries. Each card gets inventory id 0, and true names
     * are forced on for every card.
     */
    public SquadBuilder createSquadDraft(SBFormation formation, List<Integer> cardIds, boolean trueNames) {
        SquadBuilder squadBuilder = new SquadBuilder(formation, useBench, trueNames);

        this.squadBuilder = squadBuilder;

        int i = 0;

        for (Integer cardId : cardIds) {
            Card card = cardService.getCardDao().findById(cardId);
            if (card != null) {
                SBCard sbCard = cardToSBCard(appManager, card, 0, true);
                squadBuilder.putCard(i, sbCard);
            }
            i++;
        }

        return squadBuilder;
    }

    /**
     * A card shows its true name when the caller forces it or the card service reports one for
     * that player; the conversion itself, with its club and league lookups, is done by
     * AppManagerHelper.
     */
    public static SBCard cardToSBCard(AppManager appManager, Card card, int inventoryId, boolean trueNames) {
        boolean trueName = trueNames || appManager.getCardService().hasTrueName(card.playerId);
        return AppManagerHelper.cardToSBCard(appManager.getClubDao(), appManager.getLeagueDao(), card, inventoryId, trueName);
    }

    public SBCard cardToSBCard(Card card, int inventoryId) {
        return cardToSBCard(appManager, card, inventoryId, false);
    }

    /**
     * Maps the squad's colour index for slot pos to an ARGB text colour: 0 gives red, 1 and 2 give
     * yellow, and any other value, negatives included, gives green.
     */
    public int getPositionColor(int pos) {
        int posColorIndex = this.squadBuilder.getPosColorIndex(pos);
        int positionTextColor = 0xFFFFFF00;
        if (posColorIndex == 0)
            positionTextColor = 0xFFFF0000;
        else if (posColorIndex == 1 || posColorIndex == 2)
            positionTextColor = 0xFFFFFF00;
        else
            positionTextColor = 0xFF00FF00;
        return positionTextColor;
    }

    /**
     * Returns a new map on each call from formation display name to its layout and preview image.
     * LinkedHashMap keeps insertion order, so callers that iterate it see the formations in
     * exactly this order.
     */
    public static LinkedHashMap<String, FormationInfo> getFormationMap() {
        LinkedHashMap<String, FormationInfo> formations = new LinkedHashMap<>();
        formations.put("3-4-1-2", new FormationInfo(R.layout.sb_layout_3412, R.drawable.formation_3412));
        formations.put("3-4-2-1", new FormationInfo(R.layout.sb_layout_3421, R.drawable.formation_3421));
        formations.put("3-4-3", new FormationInfo(R.layout.sb_layout_343, R.drawable.formation_343));
        formations.put("3-5-2", new FormationInfo(R.layout.sb_layout_352, R.drawable.formation_352));
        formations.put("4-1-2-1-2", new FormationInfo(R.layout.sb_layout_41212, R.drawable.formation_41212));
        formations.put("4-1-2-1-2 (2)", new FormationInfo(R.layout.sb_layout_41212_2, R.drawable.formation_412122));
        formations.put("4-1-4-1", new FormationInfo(R.layout.sb_layout_4141, R.drawable.formation_4141));
        formations.put("4-2-2-2", new FormationInfo(R.layout.sb_layout_4222, R.drawable.formation_4222));
        formations.put("4-2-3-1", new FormationInfo(R.layout.sb_layout_4231, R.drawable.formation_4231));
        formations.put("4-2-3-1 (2)", new FormationInfo(R.layout.sb_layout_4231_2, R.drawable.formation_42312));
        formations.put("4-3-1-2", new FormationInfo(R.layout.sb_layout_4312, R.drawable.formation_4312));
        formations.put("4-3-2-1", new FormationInfo(R.layout.sb_layout_4321, R.drawable.formation_4321));
        formations.put("4-3-3", new FormationInfo(R.layout.sb_layout_433, R.drawable.formation_433));
        formations.put("4-3-3 (2)", new FormationInfo(R.layout.sb_layout_433_2, R.drawable.formation_4332));
        formations.put("4-3-3 (3)", new FormationInfo(R.layout.sb_layout_433_3, R.drawable.formation_4333));
        formations.put("4-3-3 (4)", new FormationInfo(R.layout.sb_layout_433_4, R.drawable.formation_4334));
        formations.put("4-3-3 (5)", new FormationInfo(R.layout.sb_layout_433_5, R.drawable.formation_4335));
        formations.put("4-4-1-1", new FormationInfo(R.layout.sb_layout_4411, R.drawable.formation_4411));
        formations.put("4-4-2", new FormationInfo(R.layout.sb_layout_442, R.drawable.formation_442));
        formations.put("4-4-2 (2)", new FormationInfo(R.layout.sb_layout_442_2, R.drawable.formation_4422));
        formations.put("4-5-1", new FormationInfo(R.layout.sb_layout_451, R.drawable.formation_451));
        formations.put("4-5-1 (2)", new FormationInfo(R.layout.sb_layout_451_2, R.drawable.formation_4512));
        formations.put("5-2-1-2", new FormationInfo(R.layout.sb_layout_5212, R.drawable.formation_5212));
        formations.put("5-2-2-1", new FormationInfo(R.layout.sb_layout_5221, R.drawable.formation_5221));
        formations.put("5-3-2", new FormationInfo(R.layout.sb_layout_532, R.drawable.formation_532));
        return formations;
    }

    /**
     * Recomputes every link line for the current squad and hands the list to the overlay. It reads
     * badge positions, so the formation must already be laid out, which is why changeFormation
     * posts this call.
     */
    public void drawLinks(View formationView) {
        List<CardLink> cardLinks = new ArrayList<>();

        for (SBPosition sbPosition : squadBuilder.getFormation().positions) {
            for (Integer link : sbPosition.links) {
                int destPos = link.intValue();
                // Keeping only links from a lower to a higher position number yields one line per
                // pair even when both positions list each other, and drops any self-link.
                if (sbPosition.positionNum < destPos) {
                    cardLinks.add(new CardLink(sbPosition.positionNum, destPos));
                }
            }
        }

        List<CardLine> cardLines = new ArrayList<>();

        for (CardLink cardLink : cardLinks) {
            // Position numbers are 1-based; subtracting one gives the index into posViews and the
            // squad's slot index.
            int fromPos = cardLink.fromPos - 1;
            int destPos = cardLink.toPos - 1;

            View fromView = formationView.findViewById(posViews[fromPos]);
            View destView = formationView.findViewById(posViews[destPos]);
            int linkChemistry = squadBuilder.getLinkChemistry(fromPos, destPos);

            CardLine cardLine = new CardLine();


            // Link chemistry 0 gives red, 1 gives yellow, and 2 or any other value gives green.
            if (linkChemistry == 0) {
                cardLine.color = 0xFFFF0000;
            } else if (linkChemistry == 1) {
                cardLine.color = 0xFFFFFF00;
            } else if (linkChemistry == 2) {
                cardLine.color = 0xFF00FF00;
            } else {
                cardLine.color = 0xFF00FF00;
            }

            // Endpoints are the centres of the two badge slots; getX and getY are relative to each
            // slot's parent, so the lines only line up if the overlay shares that parent's
            // coordinate space.
            cardLine.x1 = (int) fromView.getX() + fromView.getWidth() / 2;
            cardLine.x2 = (int) destView.getX() + destView.getWidth() / 2;

            cardLine.y1 = (int) fromView.getY() + fromView.getHeight() / 2;
            cardLine.y2 = (int) destView.getY() + destView.getHeight() / 2;

            cardLines.add(cardLine);
        }

        // invalidate schedules a redraw so the overlay paints the new list.
        drawView.setLinks(cardLines);
        drawView.invalidate();
    }


    /**
     * Inflates a fresh card view without attaching it (parent only supplies layout params) and
     * fills it from sbCard: the name, club and league codes, position, rating, face and flag
     * images, and the card-type background, each coloured per card type. A null chemistry leaves
     * the chemistry label with its layout text, which is what callers pass for slots 11 and up. A
     * null sbCard leaves every text untouched and only draws the placeholder outline.
     */
    public ViewGroup createCardView(SBCard sbCard, Integer chemistry, LayoutInflater inflater, ViewGroup parent) {
        ViewGroup cardView = (ViewGroup) inflater.inflate(R.layout.sb_card, parent, false);
        TextView name = cardView.findViewById(R.id.name);
        TextView league = cardView.findViewById(R.id.league);
        TextView club = cardView.findViewById(R.id.club);
        TextView position = cardView.findViewById(R.id.position);
        TextView chemistryView = cardView.findViewById(R.id.chemistry);
        TextView ratingView = cardView.findViewById(R.id.rating);
        ImageView faceIcon = cardView.findViewById(R.id.face);
        ImageView nation = cardView.findViewById(R.id.nation);
        ImageView cardColor = cardView.findViewById(R.id.card_color);


        if (sbCard != null) {
            name.setText(sbCard.getPlayerName());

            String cardPosition = sbCard.getPosition();
            PackViewFactory.getColorForCardType(sbCard.getCardType());
            int overallColor = PackViewFactory.getColorForCardOverallAndPostion(sbCard.getCardType());
            int positionColor = PackViewFactory.getColorForSBPosition(sbCard.getCardType());

            league.setText(sbCard.getLeagueCode());
            league.setTextColor(overallColor);
            club.setText(sbCard.getClubCode());
            club.setTextColor(overallColor);

            position.setText(String.valueOf(cardPosition));
            position.setTextColor(positionColor);
            if(chemistry!=null)
            chemistryView.setText(String.valueOf(chemistry));

            int cardNameColor = PackViewFactory.getColorForCardName(sbCard.getCardType());
            chemistryView.setTextColor(cardNameColor);
            ratingView.setText(String.valueOf(sbCard.getOverall()));
            ratingView.setTextColor(overallColor);
            ActivityUtils activityUtils = new ActivityUtils(mainActivity);
            // Image names are built as p_ plus the player id for the face and f_ plus the nation
            // id for the flag.
            faceIcon.setImageDrawable(activityUtils.getPngPlayerImageFromAsset("p_" + sbCard.getPlayerId(), sbCard.getCardType()));
            nation.setImageDrawable(activityUtils.getPngFlag("f_" + sbCard.getNationId()));

            name.setTextColor(cardNameColor);
            cardColor.setImageDrawable(activityUtils.getPngSquadBuilderCard(Card.getCardFileName(sbCard.getCardType())));
        } else {

            // Empty slot: draw the card outline once the view has been measured
            cardColor.post(new Runnable() {
                @Override
                public void run() {
                    Drawable backgroundDrawable = createCardDrawable(cardColor.getWidth(), cardColor.getHeight());

                    cardColor.setBackgroundDrawable(backgroundDrawable);
                }
            });
        }
        return cardView;
    }

    /**
     * Inflates a card view showing only the non-rare bronze background; its texts, images and
     * chemistry keep their layout defaults.
     */
    public ViewGroup createEmptyBronzeCardView(LayoutInflater inflater, ViewGroup layout) {
        ViewGroup cardView = (ViewGroup) inflater.inflate(R.layout.sb_card, layout, false);
        ImageView cardColor = cardView.findViewById(R.id.card_color);
        ActivityUtils activityUtils = new ActivityUtils(mainActivity);
        cardColor.setImageDrawable(activityUtils.getPngSquadBuilderCard(Card.getCardFileName(CardType.NONRARE_BRONZE)));
        return cardView;
    }

    /**
     * Sets one of five rating stars from the team overall. Star 1 is always on; star 2 is off
     * below 60, half at 60 to 61 and on from 62; star 3 is off below 64, half at 64 to 65 and on
     * from 66. Star 4 is off below 70, half at 70 to 73 and on from 74; star 5 is off below 77,
     * half at 77 to 80 and on from 81. Example: overall 72 gives on, on, on, half, off; any i
     * outside 1 to 5 shows off.
     */
    public static void updateStar(View starImageView, int i, int overall) {

        int drawable;

        if (i == 1) {
            drawable = R.drawable.star_on;
        } else {
            drawable = R.drawable.star_off;
        }

        if (i == 2) {

            if (overall < 60) {
                drawable = R.drawable.star_off;
            } else if (overall > 61) {
                drawable = R.drawable.star_on;
            } else {
                drawable = R.drawable.star_half;
            }
        } else if (i == 3) {

            if (overall < 64) {
                drawable = R.drawable.star_off;
            } else if (overall > 65) {
                drawable = R.drawable.star_on;
            } else {
                drawable = R.drawable.star_half;
            }
        } else if (i == 4) {

            if (overall < 70) {
                drawable = R.drawable.star_off;
            } else if (overall > 73) {
                drawable = R.drawable.star_on;
            } else {
                drawable = R.drawable.star_half;
            }
        } else if (i == 5) {

            if (overall < 77) {
                drawable = R.drawable.star_off;
            } else if (overall > 80) {
                drawable = R.drawable.star_on;
            } else {
                drawable = R.drawable.star_half;
            }
        }
        starImageView.setBackgroundResource(drawable);
    }

    /**
     * Full refresh after the squad's contents change. The rating, star and progress part is
     * posted, while links and card chemistry update immediately, and the position recolouring
     * needs the badge labels to exist already.
     */
    public void updateSquadViews(View formationView) {
        updateChemistryAndStars();
        drawLinks(formationView);
        updateCardsChemistry();
    }

    /**
     * Rewrites the chemistry number on each of the first 11 card slots that holds a card, then
     * recolours all 11 position labels. The second loop takes child 0 of each position slot as its
     * label, so initPosView must already have run for every slot.
     */
    private void updateCardsChemistry() {
        for (int i = 0; i < 11; i++) {

            // Slots are looked up in container rather than in a formation view, so each of the 11
            // ids must exist inside container.
            View cardSlot = container.findViewById(cardViews[i]);

            TextView chemistryView = (TextView) cardSlot.findViewById(R.id.chemistry);

            if (chemistryView != null && squadBuilder.hasCardAtIndex(i)) {
                chemistryView.setText(String.valueOf(squadBuilder.getPlayerChemistry(i)));
            }
        }


        for (int i = 0; i < 11; i++) {

            ViewGroup posSlot = container.findViewById(posViews[i]);

            TextView posText = (TextView) posSlot.getChildAt(0);

            posText.setTextColor(getPositionColor(i));
        }
    }


    /**
     * Adds the label for position i with the given badge drawable as its background, and sizes its
     * text at 40% of the slot's current pixel height; for example, a 50 px slot gets 20 px text.
     */
    private void initPosView(int i, Drawable backgroundDrawable, ViewGroup posSlot) {
        TextView posText = new TextView(mainActivity);
        posText.setGravity(Gravity.CENTER);
        posText.setTextColor(getPositionColor(i));
        posText.setText(squadBuilder.getFormation().positionsNames.get(i));

        posText.setBackgroundDrawable(backgroundDrawable);
        posText.setTextSize(TypedValue.COMPLEX_UNIT_PX, posSlot.getHeight() * 0.4f);
        posSlot.addView(posText);
    }

    /**
     * Writes both numbers and the five stars, then sets the chemistry bar to chemistry percent of
     * its background's width. Example: a 400 px background and chemistry 75 give a 300 px bar;
     * integer arithmetic truncates, so chemistry 33 on 250 px gives 82.
     */
    private void drawChemistryAndOverall(int chemistry, int overall) {
        chemRatingView.setText(String.valueOf(chemistry));
        overallRatingView.setText(String.valueOf(overall));
        updateStar(star1View, 1, overall);
        updateStar(star2View, 2, overall);
        updateStar(star3View, 3, overall);
        updateStar(star4View, 4, overall);
        updateStar(star5View, 5, overall);

        if (progressViewBackground != null && progressView != null) {


            int width = progressViewBackground.getWidth();

            int resWidth = width * chemistry / 100;

            progressView.getLayoutParams().width = resWidth;
            // Setting the params back requests a new layout pass so the width change takes effect.
            progressView.setLayoutParams(progressView.getLayoutParams());
        }

    }

    /**
     * Reads rating and chemistry now but applies them on the progress view's queue, so its
     * background width has been measured. If the layout has no progress view, neither the numbers
     * nor the stars are updated.
     */
    private void updateChemistryAndStars() {
        final int rating = squadBuilder.getTeamRating();
        final int chemistry = squadBuilder.getTeamChemistry();

        final View progressView = container.findViewById(R.id.my_progress_view);
        if (progressView != null) {
            progressView.post(new Runnable() {
                @Override
                public void run() {
                    drawChemistryAndOverall(chemistry, rating);
                }
            });
        }
    }

    /**
     * Overload with no mask and true names turned off.
     */
    public SquadBuilder changeFormation(String formationName, View formationView, CardOnClickListener cardOnClickListener, List<Integer> inventoryCardsIds, boolean draft) {
        return changeFormation(formationName, formationView, cardOnClickListener, inventoryCardsIds, draft, null, false);
    }

    /**
     * Overload with no mask.
     */
    public SquadBuilder changeFormation(String formationName, View formationView, CardOnClickListener cardOnClickListener, List<Integer> inventoryCardsIds, boolean draft, boolean trueNames) {
        return changeFormation(formationName, formationView, cardOnClickListener, inventoryCardsIds, draft, null, trueNames);
    }

    /**
     * Rebuilds the squad for the named formation and lays it out; draft mode treats the ids as
     * catalogue card ids, otherwise they are inventory ids, with slot i taking the i-th id. Every
     * card slot found gets a click handler that reports its index and a posted task that replaces
     * its contents with a new card view. The first 11 iterations also post a position label, and
     * the link lines are drawn through a task posted to the overlay. A non-null mask needs an
     * entry for every card slot index present in the layout.
     */
    public SquadBuilder changeFormation(String formationName, View formationView, CardOnClickListener cardOnClickListener, List<Integer> inventoryCardsIds, boolean draft, List<Integer> mask, boolean trueNames) {

        SBFormation formation = appManager.getFormationDao().get(formationName);

        if (draft) {
            squadBuilder = createSquadDraft(formation, inventoryCardsIds, trueNames);
        } else {
            squadBuilder = createSquad(formation, inventoryCardsIds, trueNames);
        }


        Log.i("sb", "Team chem: " + squadBuilder.getTeamChemistry());

        updateChemistryAndStars();

        // The badge drawable is sized once from the first position slot's current size, and that
        // one drawable is given to all 11 labels.
        final ViewGroup layoutGroup = (ViewGroup) formationView.findViewById(posViews[0]);
        final Drawable backgroundDrawable = createPosDrawable(layoutGroup.getWidth(), layoutGroup.getHeight());

        for (int i = 0; i < cardViews.length; i++) {
            final int index = i;
            final ViewGroup cardSlot = (ViewGroup) formationView.findViewById(cardViews[index]);


            // Card slot ids missing from this layout are skipped, so layouts with fewer than 23
            // slots work.
            if (cardSlot != null) {

                cardSlot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cardOnClickListener.cardClicked(index);
                    }
                });

                // Posted so the slot is measured first. The task reads the squadBuilder field when
                // it runs, so it shows whichever squad is current at that moment.
                cardSlot.post(new Runnable() {
                    @Override
                    public void run() {


                        SBCard sbCard = squadBuilder.getCardAt(index);
                        Integer chemistry = null;
                        // Only the first 11 slots show a chemistry value; higher indexes pass
                        // null.
                        if (index < 11) {
                            chemistry = squadBuilder.getPlayerChemistry(index);
                        }

                        ViewGroup cardView = createCardView(sbCard, chemistry, inflater, cardSlot);
                        // Mask value 2 marks a rejected card, 3 an accepted one
                        if (mask != null && mask.get(index).equals(2)) {
                            View maskView = cardView.findViewById(R.id.mask);
                            maskView.setBackgroundResource(R.drawable.red_cross2);
                        } else if (mask != null && mask.get(index).equals(3)) {
                            View maskView = cardView.findViewById(R.id.mask);
                            maskView.setBackgroundResource(R.drawable.green_cross);
                        }

                        // Clearing first replaces any card view left by an earlier build instead
                        // of stacking a second one.
                        cardSlot.removeAllViews();
                        cardSlot.addView(cardView);

                    }
                });

            }


            // posViews has 11 entries, so only the first 11 iterations touch a position slot;
            // unlike card slots, these are not null-checked and must exist in the layout.
            if (i < posViews.length) {
                final ViewGroup posSlot = (ViewGroup) formationView.findViewById(posViews[i]);

                posSlot.post(new Runnable() {
                    @Override
                    public void run() {
                        initPosView(index, backgroundDrawable, posSlot);
                    }
                });
            }
        }

        // Posted so the badge slots have their coordinates by the time drawLinks reads them.
        drawView.post(new Runnable() {
            @Override
            public void run() {
                drawLinks(formationView);
            }
        });

        return squadBuilder;
    }

    /**
     * Adds a card view for slot i from the current squad, always with a chemistry value, on top of
     * whatever the slot already holds; addAndCreateCard clears the slot first instead.
     */
    public void createEmptyCard(int i, View formationView) {
        final ViewGroup cardSlot = (ViewGroup) formationView.findViewById(cardViews[i]);
        SBCard sbCard = squadBuilder.getCardAt(i);
        int chemistry = squadBuilder.getPlayerChemistry(i);
        ViewGroup newChild = createCardView(sbCard, chemistry, inflater, cardSlot);
        cardSlot.addView(newChild);
    }

    /**
     * Shows the given card in slot index and replaces the slot's contents; the chemistry shown
     * comes from the current squad rather than from sbCard, and only for the first 11 slots.
     */
    public void addAndCreateCard(int index, View formationView, SBCard sbCard) {
        final ViewGroup cardSlot = (ViewGroup) formationView.findViewById(cardViews[index]);

        Integer chemistry = null;
        if (index < 11) {
            chemistry = squadBuilder.getPlayerChemistry(index);
        }

        ViewGroup newChild = createCardView(sbCard, chemistry, inflater, cardSlot);

        cardSlot.removeAllViews();
        cardSlot.addView(newChild);
    }

    /**
     * Replaces the slot's contents with a bronze card background only.
     */
    public void addAndCreateEmptyBronzeCard(int index, View formationView) {
        final ViewGroup cardSlot = (ViewGroup) formationView.findViewById(cardViews[index]);

        Integer chemistry = null;
        if (index < 11) {
            chemistry = squadBuilder.getPlayerChemistry(index);
        }

        ViewGroup newChild = createEmptyBronzeCardView(inflater, cardSlot);

        cardSlot.removeAllViews();
        cardSlot.addView(newChild);
    }

    /**
     * Returns the card view inside slot index, as placed there by the build task or the add
     * methods; getChildAt returns null while the slot is still empty, for example before the
     * posted build task has run.
     */
    public ViewGroup getCardViewAtIndex(int index, View view) {
        ViewGroup viewGroup = view.findViewById(cardViews[index]);
        return (ViewGroup) viewGroup.getChildAt(0);
    }

    /**
     * One fade out and back takes 1 second in total, and a view started with this animation keeps
     * blinking until the animation is cleared.
     */
    public static Animation createBlinkAnimation() {
        Animation animation = new AlphaAnimation(1.0f, 0.3f); // Fade from fully visible to 30% opacity
        animation.setDuration(500); // duration - half a second
        animation.setInterpolator(new LinearInterpolator()); // constant animation rate
        animation.setRepeatCount(Animation.INFINITE); // Repeat animation infinitely
        animation.setRepeatMode(Animation.REVERSE); // Reverse animation at the end so the view fades back in
        return animation;
    }

}
