/*
 * Holds the program's texts, labels and resource names as public static fields and nine static
 * methods, each filled by StringDecoder from one negative key. The fields are set once, in the
 * order written, when the class is first used, while each method asks StringDecoder again on every
 * call. Keys run downward from -232 to -580; a table field takes a run of consecutive keys
 * counting down from its first, and the next member picks up after that run. No two members share
 * a key, and distinct keys give distinct base-36 digits, so no two placeholders here are equal.
 */
package unnamed;

/**
 * The program's texts, labels and resource names. Each holds a placeholder from
 * StringDecoder: the texts themselves stay hidden.
 */
public final class StringTable {

    /**
     * Each field below holds "~" followed by its key in base 36, so aboutItem, with key -232,
     * holds "~-6g": 232 = 6*36 + 16, and 16 is the digit g.
     */
    public static String aboutItem = StringDecoder.decode(new char[0], -232);
    /**
     * The fields are plain public static, not final, so any class may assign a new text to one,
     * and every later reader then sees that text.
     */
    public static String acceptLabel = StringDecoder.decode(new char[0], -233);
    public static String accountItem = StringDecoder.decode(new char[0], -234);
    public static String actionLabel = StringDecoder.decode(new char[0], -235);
    public static String agreeLabel = StringDecoder.decode(new char[0], -236);
    /**
     * A table of two: StringDecoder.table counts down from -237, so index 0 gets -237 and index 1
     * gets -238, which is why amountSuffix below takes -239. Changing the count here means moving
     * the following keys too, or two members would end up with the same placeholder.
     */
    public static String[] amountPrefixes = StringDecoder.table(-237, 2);
    public static String amountSuffix = StringDecoder.decode(new char[0], -239);
    public static String attackLabel = StringDecoder.decode(new char[0], -240);
    /**
     * Settings puts this on its back target, built with code 0, the code its onCommand treats as
     * store and go back; key -241 gives "~-6p", since 241 = 6*36 + 25.
     */
    public static String backLabel = StringDecoder.decode(new char[0], -241);
    /**
     * Key -243, skipped between this field and the next, belongs to basePath() at the end of the
     * class.
     */
    public static String backgroundPack = StringDecoder.decode(new char[0], -242);
    /**
     * Single keys resume at -244 and go one per field, in the order written, down to -299 at
     * encodedStringAn.
     */
    public static String betGridTitle = StringDecoder.decode(new char[0], -244);
    public static String betText = StringDecoder.decode(new char[0], -245);
    public static String cancelLabel = StringDecoder.decode(new char[0], -246);
    public static String cancelText = StringDecoder.decode(new char[0], -247);
    public static String cancelledMessage = StringDecoder.decode(new char[0], -248);
    public static String cannotCollectMessage = StringDecoder.decode(new char[0], -249);
    public static String cannotHarvestMessage = StringDecoder.decode(new char[0], -250);
    public static String cannotSelectMessage = StringDecoder.decode(new char[0], -251);
    public static String chatWithPrefix = StringDecoder.decode(new char[0], -252);
    public static String checkboxLabel = StringDecoder.decode(new char[0], -253);
    public static String chestCloseLabel = StringDecoder.decode(new char[0], -254);
    public static String chestCountPrefix = StringDecoder.decode(new char[0], -255);
    public static String choiceOneLabel = StringDecoder.decode(new char[0], -256);
    public static String choiceTwoLabel = StringDecoder.decode(new char[0], -257);
    public static String clearConfirmPrompt = StringDecoder.decode(new char[0], -258);
    public static String clearDataItem = StringDecoder.decode(new char[0], -259);
    public static String clearDataMessage = StringDecoder.decode(new char[0], -260);
    public static String clearLabel = StringDecoder.decode(new char[0], -261);
    public static String closeLabel = StringDecoder.decode(new char[0], -262);
    public static String codeInputItem = StringDecoder.decode(new char[0], -263);
    public static String codeInputTitle = StringDecoder.decode(new char[0], -264);
    public static String codeTitle = StringDecoder.decode(new char[0], -265);
    public static String coinLabel = StringDecoder.decode(new char[0], -266);
    public static String commandCancelLabel = StringDecoder.decode(new char[0], -267);
    public static String commandOkLabel = StringDecoder.decode(new char[0], -268);
    public static String confirmLabel = StringDecoder.decode(new char[0], -269);
    public static String confirmPasswordLabel = StringDecoder.decode(new char[0], -270);
    public static String confirmPrompt = StringDecoder.decode(new char[0], -271);
    public static String confirmText = StringDecoder.decode(new char[0], -272);
    public static String confirmTitle = StringDecoder.decode(new char[0], -273);
    public static String connectingText = StringDecoder.decode(new char[0], -274);
    public static String continueLabel = StringDecoder.decode(new char[0], -275);
    public static String cooldownLabel = StringDecoder.decode(new char[0], -276);
    public static String cooldownReadyLabel = StringDecoder.decode(new char[0], -277);
    public static String costLabel = StringDecoder.decode(new char[0], -278);
    public static String costPrefix = StringDecoder.decode(new char[0], -279);
    public static String cureLabel = StringDecoder.decode(new char[0], -280);
    public static String declineLabel = StringDecoder.decode(new char[0], -281);
    public static String defaultHelpTitle = StringDecoder.decode(new char[0], -282);
    public static String defaultMessage = StringDecoder.decode(new char[0], -283);
    public static String defenseLabel = StringDecoder.decode(new char[0], -284);
    public static String detailPrefix = StringDecoder.decode(new char[0], -285);
    public static String doubleCostPrefix = StringDecoder.decode(new char[0], -286);
    public static String duelEndText = StringDecoder.decode(new char[0], -287);
    public static String effectPack = StringDecoder.decode(new char[0], -288);
    /**
     * The encodedString fields keep their names as they stand; like every other field here, each
     * holds only the placeholder for its key, this one -289.
     */
    public static String encodedStringA = StringDecoder.decode(new char[0], -289);
    public static String encodedStringAH = StringDecoder.decode(new char[0], -290);
    public static String urlPrefix = StringDecoder.decode(new char[0], -291);
    public static String nameToken = StringDecoder.decode(new char[0], -292);
    public static String encodedStringAUpperR = StringDecoder.decode(new char[0], -293);
    public static String encodedStringAUpperS = StringDecoder.decode(new char[0], -294);
    public static String encodedStringAUpperY = StringDecoder.decode(new char[0], -295);
    public static String encodedStringAUpperZ = StringDecoder.decode(new char[0], -296);
    public static String encodedStringAk = StringDecoder.decode(new char[0], -297);
    public static String encodedStringAl = StringDecoder.decode(new char[0], -298);
    public static String encodedStringAn = StringDecoder.decode(new char[0], -299);
    /**
     * Ends the run of single keys; the three tables that follow take -301 to -303, -304 and -305,
     * and -306 to -310.
     */
    public static String countdownPack = StringDecoder.decode(new char[0], -300);
    /**
     * Three entries, keys -301 to -303. The field keeps the one array that table built during
     * class setup, so code that writes into an entry changes it for every reader.
     */
    public static String[] messageLabels = StringDecoder.table(-301, 3);
    public static String[] encodedStringArrayL = StringDecoder.table(-304, 2);
    /**
     * Five entries, keys -306 down to -310; messagePack then takes -312, so -311 belongs to no
     * member of this class.
     */
    public static String[] hallLabels = StringDecoder.table(-306, 5);
    public static String messagePack = StringDecoder.decode(new char[0], -312);
    public static String uiPack = StringDecoder.decode(new char[0], -313);
    public static String hallPack = StringDecoder.decode(new char[0], -314);
    /**
     * Single keys again from -315, one per field, down to encodedStringJ at -329.
     */
    public static String encodedStringAw = StringDecoder.decode(new char[0], -315);
    public static String encodedStringAx = StringDecoder.decode(new char[0], -316);
    public static String encodedStringAy = StringDecoder.decode(new char[0], -317);
    public static String encodedStringB = StringDecoder.decode(new char[0], -318);
    public static String encodedStringC = StringDecoder.decode(new char[0], -319);
    public static String openLinkPrompt = StringDecoder.decode(new char[0], -320);
    public static String encodedStringCUpperR = StringDecoder.decode(new char[0], -321);
    public static String encodedStringCe = StringDecoder.decode(new char[0], -322);
    public static String encodedStringCn = StringDecoder.decode(new char[0], -323);
    public static String encodedStringCu = StringDecoder.decode(new char[0], -324);
    public static String encodedStringCx = StringDecoder.decode(new char[0], -325);
    public static String encodedStringE = StringDecoder.decode(new char[0], -326);
    public static String encodedStringH = StringDecoder.decode(new char[0], -327);
    public static String encodedStringI = StringDecoder.decode(new char[0], -328);
    public static String encodedStringJ = StringDecoder.decode(new char[0], -329);
    /**
     * Three entries, -330 to -332, which is why encodedStringM resumes at -333.
     */
    public static String[] raiseLabels = StringDecoder.table(-330, 3);
    public static String encodedStringM = StringDecoder.decode(new char[0], -333);
    public static String encodedStringP = StringDecoder.decode(new char[0], -334);
    public static String encodedStringQ = StringDecoder.decode(new char[0], -335);
    public static String encodedStringR = StringDecoder.decode(new char[0], -336);
    public static String encodedStringS = StringDecoder.decode(new char[0], -337);
    public static String encodedStringT = StringDecoder.decode(new char[0], -338);
    /**
     * Despite its name this is one String, not an array: it takes the single key -339.
     */
    public static String encodedStringTableB = StringDecoder.decode(new char[0], -339);
    public static String encodedStringU = StringDecoder.decode(new char[0], -340);
    public static String encodedStringUpperA = StringDecoder.decode(new char[0], -341);
    public static String encodedStringUpperC = StringDecoder.decode(new char[0], -342);
    public static String encodedStringUpperE = StringDecoder.decode(new char[0], -343);
    public static String encodedStringUpperG = StringDecoder.decode(new char[0], -344);
    public static String encodedStringUpperH = StringDecoder.decode(new char[0], -345);
    public static String encodedStringUpperM = StringDecoder.decode(new char[0], -346);
    public static String encodedStringUpperZ = StringDecoder.decode(new char[0], -347);
    public static String encodedStringV = StringDecoder.decode(new char[0], -348);
    public static String encodedStringW = StringDecoder.decode(new char[0], -349);
    public static String encodedStringX = StringDecoder.decode(new char[0], -350);
    public static String encodedStringY = StringDecoder.decode(new char[0], -351);
    public static String encodedStringZ = StringDecoder.decode(new char[0], -352);
    /**
     * From here single keys run on unbroken, one per field, through -363 at extraPrefix.
     */
    public static String entryDialogText = StringDecoder.decode(new char[0], -353);
    public static String eventCostPrefix = StringDecoder.decode(new char[0], -354);
    public static String eventLabel = StringDecoder.decode(new char[0], -355);
    public static String eventValuePrefix = StringDecoder.decode(new char[0], -356);
    public static String exitConfirm = StringDecoder.decode(new char[0], -357);
    public static String exitItem = StringDecoder.decode(new char[0], -358);
    public static String exitLabel = StringDecoder.decode(new char[0], -359);
    public static String exitText = StringDecoder.decode(new char[0], -360);
    public static String extraCommandLabel = StringDecoder.decode(new char[0], -361);
    public static String extraLabel = StringDecoder.decode(new char[0], -362);
    /**
     * Key -364, skipped between this field and extraTab, belongs to extraSuffix().
     */
    public static String extraPrefix = StringDecoder.decode(new char[0], -363);
    public static String extraTab = StringDecoder.decode(new char[0], -365);
    public static String feedLabel = StringDecoder.decode(new char[0], -366);
    public static String finishedText = StringDecoder.decode(new char[0], -367);
    public static String firstUnit = StringDecoder.decode(new char[0], -368);
    public static String firstUnitAlt = StringDecoder.decode(new char[0], -369);
    public static String followNextText = StringDecoder.decode(new char[0], -370);
    /**
     * The six keys -372 to -377 after this one belong to the methods getBase through
     * getResourcePath, so gridTitlePrefix resumes at -378.
     */
    public static String gainedText = StringDecoder.decode(new char[0], -371);
    public static String gridTitlePrefix = StringDecoder.decode(new char[0], -378);
    public static String helpText = StringDecoder.decode(new char[0], -379);
    public static String hungryText = StringDecoder.decode(new char[0], -380);
    /**
     * Key -382, between this field and infoLabel, is imagePath()'s.
     */
    public static String imagePack = StringDecoder.decode(new char[0], -381);
    public static String infoLabel = StringDecoder.decode(new char[0], -383);
    public static String insufficientMessage = StringDecoder.decode(new char[0], -384);
    public static String itemActionText = StringDecoder.decode(new char[0], -385);
    public static String itemIdPrefix = StringDecoder.decode(new char[0], -386);
    public static String labelClose = StringDecoder.decode(new char[0], -387);
    /**
     * Three entries, keys -388 to -390.
     */
    public static String[] labelPrefixes = StringDecoder.table(-388, 3);
    /**
     * Single keys resume at -391 and run unbroken down to -429 at primaryResourceLabel.
     */
    public static String labelSelect = StringDecoder.decode(new char[0], -391);
    public static String leavePrompt = StringDecoder.decode(new char[0], -392);
    public static String leftTableText = StringDecoder.decode(new char[0], -393);
    public static String levelLabel = StringDecoder.decode(new char[0], -394);
    public static String levelPrefix = StringDecoder.decode(new char[0], -395);
    public static String levelSuffix = StringDecoder.decode(new char[0], -396);
    public static String lineSuffix = StringDecoder.decode(new char[0], -397);
    public static String localHelpTitle = StringDecoder.decode(new char[0], -398);
    public static String loginLabel = StringDecoder.decode(new char[0], -399);
    public static String loginPack = StringDecoder.decode(new char[0], -400);
    public static String lostText = StringDecoder.decode(new char[0], -401);
    public static String mainPageTitle = StringDecoder.decode(new char[0], -402);
    public static String menuLabel = StringDecoder.decode(new char[0], -403);
    public static String menuText = StringDecoder.decode(new char[0], -404);
    public static String nameLabel = StringDecoder.decode(new char[0], -405);
    public static String namePrefix = StringDecoder.decode(new char[0], -406);
    public static String needFirstText = StringDecoder.decode(new char[0], -407);
    public static String needSecondText = StringDecoder.decode(new char[0], -408);
    public static String nextLabel = StringDecoder.decode(new char[0], -409);
    public static String noItemMessage = StringDecoder.decode(new char[0], -410);
    public static String noRemedyMessage = StringDecoder.decode(new char[0], -411);
    public static String noSeedsMessage = StringDecoder.decode(new char[0], -412);
    public static String noToolMessage = StringDecoder.decode(new char[0], -413);
    public static String notOwnerMessage = StringDecoder.decode(new char[0], -414);
    public static String noticeInfix = StringDecoder.decode(new char[0], -415);
    public static String noticePrefix = StringDecoder.decode(new char[0], -416);
    public static String noticeText = StringDecoder.decode(new char[0], -417);
    /**
     * Settings gives this label to its left target, built with code 1, the code its onCommand
     * treats as toggling the selected row; the placeholder is "~-bm", since 418 = 11*36 + 22.
     */
    public static String okLabel = StringDecoder.decode(new char[0], -418);
    public static String openChestLabel = StringDecoder.decode(new char[0], -419);
    public static String openLabel = StringDecoder.decode(new char[0], -420);
    public static String optionLabel = StringDecoder.decode(new char[0], -421);
    public static String outOfPrefix = StringDecoder.decode(new char[0], -422);
    public static String ownerNotFoundMessage = StringDecoder.decode(new char[0], -423);
    public static String ownerPrefix = StringDecoder.decode(new char[0], -424);
    public static String passwordLabel = StringDecoder.decode(new char[0], -425);
    public static String positionLabel = StringDecoder.decode(new char[0], -426);
    public static String pricePrefix = StringDecoder.decode(new char[0], -427);
    public static String priceSuffix = StringDecoder.decode(new char[0], -428);
    public static String primaryResourceLabel = StringDecoder.decode(new char[0], -429);
    /**
     * Thirty-two entries, keys -430 down to -461; quantityPrefix resumes at -462.
     */
    public static String[] promptTexts = StringDecoder.table(-430, 32);
    public static String quantityPrefix = StringDecoder.decode(new char[0], -462);
    public static String queueFullMessage = StringDecoder.decode(new char[0], -463);
    /**
     * Thirty-two entries, -464 to -495; registerErrors then takes four, -496 to -499, and
     * registerLabel resumes at -500.
     */
    public static String[] ratingNames = StringDecoder.table(-464, 32);
    public static String[] registerErrors = StringDecoder.table(-496, 4);
    /**
     * Single keys -500 through -508 follow, ending at resultLabel.
     */
    public static String registerLabel = StringDecoder.decode(new char[0], -500);
    public static String remainingLabel = StringDecoder.decode(new char[0], -501);
    public static String rememberAltLabel = StringDecoder.decode(new char[0], -502);
    public static String rememberLabel = StringDecoder.decode(new char[0], -503);
    public static String requestPrefix = StringDecoder.decode(new char[0], -504);
    public static String resetNotice = StringDecoder.decode(new char[0], -505);
    public static String resetPrompt = StringDecoder.decode(new char[0], -506);
    public static String resourcePack = StringDecoder.decode(new char[0], -507);
    public static String resultLabel = StringDecoder.decode(new char[0], -508);
    /**
     * Two entries, -509 and -510.
     */
    public static String[] resultTitles = StringDecoder.table(-509, 2);
    /**
     * Keys -511 to -516 go one per field, then sectionTitles takes its run.
     */
    public static String routeFooter = StringDecoder.decode(new char[0], -511);
    public static String routeTab = StringDecoder.decode(new char[0], -512);
    public static String routeTitlePrefix = StringDecoder.decode(new char[0], -513);
    public static String scanDoneMessage = StringDecoder.decode(new char[0], -514);
    public static String secondUnit = StringDecoder.decode(new char[0], -515);
    public static String secondaryResourceLabel = StringDecoder.decode(new char[0], -516);
    /**
     * Thirty-two entries, -517 to -548, so seedTab resumes at -549.
     */
    public static String[] sectionTitles = StringDecoder.table(-517, 32);
    /**
     * From -549 to -564 one key per field, ending at startLabel.
     */
    public static String seedTab = StringDecoder.decode(new char[0], -549);
    public static String selectLabel = StringDecoder.decode(new char[0], -550);
    public static String sellLabel = StringDecoder.decode(new char[0], -551);
    public static String sendLabel = StringDecoder.decode(new char[0], -552);
    public static String serveLabel = StringDecoder.decode(new char[0], -553);
    public static String serverItem = StringDecoder.decode(new char[0], -554);
    public static String settingsItem = StringDecoder.decode(new char[0], -555);
    public static String shopTab = StringDecoder.decode(new char[0], -556);
    public static String sickText = StringDecoder.decode(new char[0], -557);
    public static String singleCostPrefix = StringDecoder.decode(new char[0], -558);
    public static String soldPrefix = StringDecoder.decode(new char[0], -559);
    public static String soldSuffix = StringDecoder.decode(new char[0], -560);
    public static String specialPrefix = StringDecoder.decode(new char[0], -561);
    public static String speedLabel = StringDecoder.decode(new char[0], -562);
    public static String spinLabel = StringDecoder.decode(new char[0], -563);
    public static String startLabel = StringDecoder.decode(new char[0], -564);
    /**
     * Three entries, -565 to -567.
     */
    public static String[] statLabels = StringDecoder.table(-565, 3);
    /**
     * Keys -568 to -573 one per field; titlePrefixes then takes -574.
     */
    public static String state10Label = StringDecoder.decode(new char[0], -568);
    public static String state20Label = StringDecoder.decode(new char[0], -569);
    public static String storageTab = StringDecoder.decode(new char[0], -570);
    public static String termsLabel = StringDecoder.decode(new char[0], -571);
    public static String termsTitle = StringDecoder.decode(new char[0], -572);
    public static String titlePrefix = StringDecoder.decode(new char[0], -573);
    /**
     * A table of one: an array whose only entry uses key -574.
     */
    public static String[] titlePrefixes = StringDecoder.table(-574, 1);
    public static String toolTab = StringDecoder.decode(new char[0], -575);
    public static String typeOnePrefix = StringDecoder.decode(new char[0], -576);
    public static String typeTwoPrefix = StringDecoder.decode(new char[0], -577);
    public static String upgradeLabel = StringDecoder.decode(new char[0], -578);
    public static String valueSuffix = StringDecoder.decode(new char[0], -579);
    /**
     * The last field key, -580. A new member needs a key used nowhere else: Settings already takes
     * -9700 for its storage key and -9701 to -9703 for its row labels.
     */
    public static String zeroTimeLabel = StringDecoder.decode(new char[0], -580);

    /**
     * Unlike the fields, each of these methods calls StringDecoder anew, and since decode
     * concatenates at run time, each call returns a new String object, so compare results with
     * equals, not ==. Key -243.
     */
    public static String basePath() {
        return StringDecoder.decode(new char[0], -243);
    }

    /**
     * Key -364, the gap between extraPrefix and extraTab.
     */
    public static String extraSuffix() {
        return StringDecoder.decode(new char[0], -364);
    }

    /**
     * Keys -372 to -377 run through this method and the five after it, one each, in their order
     * here.
     */
    public static String getBase() {
        return StringDecoder.decode(new char[0], -372);
    }

    /**
     * Key -373.
     */
    public static String getBasePath() {
        return StringDecoder.decode(new char[0], -373);
    }

    /**
     * Key -374.
     */
    public static String getFallback() {
        return StringDecoder.decode(new char[0], -374);
    }

    /**
     * Key -375.
     */
    public static String getPathPrefix() {
        return StringDecoder.decode(new char[0], -375);
    }

    /**
     * Key -376.
     */
    public static String getResourceDir() {
        return StringDecoder.decode(new char[0], -376);
    }

    /**
     * Key -377, the last of the run that gridTitlePrefix follows at -378.
     */
    public static String getResourcePath() {
        return StringDecoder.decode(new char[0], -377);
    }

    /**
     * Key -382, the gap between imagePack and infoLabel; like the other methods, it builds a new
     * String on each call.
     */
    public static String imagePath() {
        return StringDecoder.decode(new char[0], -382);
    }
}
