/*
 * Shows one of two built-in legal documents, converted from HTML markup into styled text, in a
 * single text view under a toolbar whose back arrow closes the screen. onCreate inflates the
 * layout, stores the toolbar and the text view in fields, and then reads an optional boolean extra
 * from the launching intent to choose both the toolbar title and the document. An explicit false
 * selects the privacy policy; every other case, including a launch with no extras or without that
 * key, selects the terms. Each of the two document methods replaces the view's entire text, so the
 * view ends up holding exactly one of them. The two init methods must run before any title or text
 * is set, because the later steps read the fields they fill.
 */
package com.quavodor.school.modules.app_init_auth.controller;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;

/**
 * The screen keeps no state of its own beyond the two view references. Which document is showing
 * is never written to the saved-instance bundle; it is worked out again from the intent on every
 * onCreate. When the system recreates the activity, for example after a rotation, the same intent
 * is delivered again, so the same document and title come back without any restore logic. The
 * activity also rebuilds and re-parses the chosen markup each time it is created.
 */
public class TermsAndConditionActivity extends BaseActivity {
    /**
     * Holds the toolbar found in the inflated layout. It is null until initToolbar runs, and
     * onCreate calls setTitle on it in every branch, so initToolbar has to run before the extras
     * are examined or those calls throw a NullPointerException.
     */
    private Toolbar toolbar;
    /**
     * The single view that receives whichever document is chosen. Despite its name,
     * setPrivacyPolicy writes into it as well. It is null until initUI runs, so both document
     * methods depend on initUI having been called first.
     */
    private TextView tvTermsAndCondition;

    /**
     * Runs the whole setup once for each creation of the activity. The order of steps is fixed:
     * platform setup, layout inflation, view lookups, and then the choice of document. Every later
     * step reads something that an earlier step produced. The nested checks on the extras below
     * map four possible launch states onto two outcomes, and three of those four states end in the
     * terms.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Activity requires this super call; if it is left out, the framework throws
        // SuperNotCalledException after onCreate returns. Keeping it first lets the parent class
        // finish its own setup before this class touches any views or the intent.
        super.onCreate(savedInstanceState);
        // Inflates the screen's views. findViewById only finds views after this call, so it must
        // stay ahead of both init methods. If it were moved below them, the lookups would return
        // null and the first method call on the toolbar would throw.
        setContentView(R.layout.activity_terms_and_condition);
        // Must come before any of the setTitle calls below, because those calls read the toolbar
        // field that this method fills. It also installs the back-arrow handler, so the arrow
        // works whichever document is chosen.
        initToolbar();
        // Must come before either document method, because both of them call setText on the field
        // this method fills.
        initUI();

        // getExtras returns null when the launching intent carries no extras at all. This is why
        // the null case is handled as its own branch below and the bundle is never read unguarded.
        Bundle extra = getIntent().getExtras();

        // Guards every bundle access. Calling containsKey on a null reference would throw, so a
        // plain launch with no extras goes straight to the terms branch at the bottom. The three
        // terms branches are written out separately and repeat the same two calls, so any change
        // to the default title or document has to be made in all three places.
        if (extra != null) {
            // Separates a missing key from an explicit false. getBoolean returns false when the
            // key is absent, so without this check any launch that carries unrelated extras would
            // fall into the privacy branch. Worked example: extras holding only an unrelated int
            // entry fail this check, take the else branch, and show the terms.
            if (extra.containsKey("IS_TERMS_AND_CONDITION")) {
                // Returns the stored boolean. If the key holds a value of another type, Bundle
                // logs a warning and returns the default, false, so the privacy policy is shown.
                // Worked example: an intent that puts the String "true" under this key passes
                // containsKey, yet getBoolean yields false and the privacy branch runs. Only a
                // real boolean true reaches this branch.
                if (extra.getBoolean("IS_TERMS_AND_CONDITION")){
                    // The title is a hard-coded literal rather than a string resource, so it is
                    // not localized and it is repeated in each of the three terms branches.
                    // Setting the title and setting the text are independent, so their relative
                    // order does not matter.
                    toolbar.setTitle("Terms of Service");
                    // Parses and shows the terms markup. This happens synchronously on the main
                    // thread during onCreate, before the first frame is drawn.
                    setTermsAndCondition();
                }else {
                    // Reached only when the key is present and getBoolean yields false, which
                    // covers both an explicit false and a value that is not a boolean.
                    toolbar.setTitle("Privacy Policy");
                    // Replaces the view's text with the privacy policy markup. This is the only
                    // path that calls setPrivacyPolicy.
                    setPrivacyPolicy();
                }
            }else {
                // The bundle exists but lacks the key, so the terms are the default. This branch
                // is needed precisely because getBoolean alone would have reported false here.
                toolbar.setTitle("Terms of Service");
                // Same call as in the other terms branches. The terms document is shown unless the
                // key is present and not true.
                setTermsAndCondition();
            }
        }else {
            // The intent carried no extras at all, for example when the activity is started with a
            // bare component intent, so the terms are shown by default.
            toolbar.setTitle("Terms of Service");
            // Last of the three identical terms paths.
            setTermsAndCondition();
        }
    }

    /**
     * Looks up the toolbar, gives it a navigation icon, and makes a tap on that icon close the
     * screen. It must run after setContentView and before any code that reads the toolbar field.
     */
    private void initToolbar() {
        // findViewById is generic, and the cast to Toolbar happens at this assignment. If the view
        // with this id in the layout were not an androidx Toolbar, this line would throw
        // ClassCastException. If the id were missing from the layout, the field would be null and
        // the next line would throw.
        toolbar = findViewById(R.id.toolbar);
        // The navigation icon is what the user taps to leave the screen. Without an icon the
        // toolbar shows no navigation button, and the listener set below would have nothing to
        // attach to on screen.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        // The anonymous listener keeps an implicit reference to this activity through its
        // enclosing instance. That is how finish inside it reaches this screen. The listener lives
        // as long as the toolbar view does.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            // Runs on the main thread for each tap on the navigation icon. The tapped view passed
            // in is not used.
            @Override
            public void onClick(View view) {
                // Closes this activity and returns to the previous screen in the task. No result
                // is set, so a caller that started this screen for a result receives
                // RESULT_CANCELED.
                finish();
            }
        });
    }

    /**
     * Looks up the text view that both document methods write into. It must run after
     * setContentView and before either of those methods.
     */
    private void initUI(){
        // The assignment casts the found view to TextView. If the layout had no view with this id,
        // the field would stay null and the later setText call would throw a NullPointerException
        // instead of failing here.
        tvTermsAndCondition=findViewById(R.id.tvTermsAndCondition);
    }

    /**
     * Writes the full terms document into the text view, replacing whatever text it held. The
     * literal contains three top-level sections one after another: the terms of use, a
     * cancellation-and-refund block, and a privacy section with its own wording. Choosing the
     * terms therefore shows all three, and this privacy section is separate text from the markup
     * in setPrivacyPolicy. Because every part of the concatenation is a string literal, the
     * compiler folds it into one compile-time constant. The class-file format caps a single string
     * constant at 65,535 bytes of modified UTF-8, so growing the text past that limit makes the
     * class fail to compile.
     */
    private void setTermsAndCondition(){
        // setText replaces whatever the view held before, so only the last document set stays
        // visible. The one-argument Html.fromHtml works in legacy mode, which separates block
        // elements such as div, p and li with blank lines, and the <div>&nbsp;</div> rows serve as
        // spacers between sections. The \n sequences inside the literal are collapsed like any
        // HTML whitespace and never become line breaks on screen; visible breaks come only from
        // block tags and <br/>. The class and id attributes have no effect, because no stylesheet
        // is applied. A literal ampersand in the text has to stay written as &amp; so the parser
        // does not read it as the start of an entity. The apostrophes in the third-party services
        // paragraph are raw non-ASCII characters rather than entities, so this file has to be
        // compiled with the same source encoding it was saved in.
        tvTermsAndCondition.setText(Html.fromHtml("<body>\n" +
                "<div>STUDYHAVEN- Terms of Use</div>\n" +
                "<div >\n" +
                "    <div><strong>Services Offered</strong></div>\n" +
                "    <div>The services of this website www.studyhaven.example (\"Website\") are available only to the registered users (\"Users\") on a single user basis, for a particular period of time on making the stipulated payment and abiding by the applicable terms and conditions. The said services are personal in nature and cannot be assigned or transferred to or shared with any other person other than the registered users. The services offered by Brightpath Learning Pvt. Ltd. (\"Studyhaven\"), the company that owns and operates the Website, are listed in detail on the Website.</div>\n" +
                "    <div>&nbsp;</div>\n" +
                "    <div>By registering yourself as a user and subscribing to avail the services of this Website, it will be deemed that you have read, understood and agreed to fully abide by all the terms and conditions of the Website as contained herein. Further, by registering on the Website, you agree to:</div>\n" +
                "    <ul>\n" +
                "        <li>make your contact details available to Studyhaven employees, associates and partners so that you may be contacted by Studyhaven partners for education information through email, telephone and SMS;</li>\n" +
                "        <li>receive promotional mails/special offers from the Website or any of its partner websites; and/ or</li>\n" +
                "        <li>be contacted by Studyhaven in accordance with the privacy settings set by you.</li>\n" +
                "    </ul>\n" +
                "\n" +
                "    <div>The right to use the services of the Website is on revocable license / permission basis as per the terms and conditions contained herein. Except the usage of the services during the license period, the registered users shall not have any right or title over the Website or any of its contents.</div>\n" +
                "    <div>&nbsp;</div>\n" +
                "    <div>In order to use Studyhaven online services, you must obtain access to the World Wide Web, either directly or through devices that access web-based content, and pay any service fees associated with such access. In addition, you will need to have access to all equipment necessary to make such a connection to the World Wide Web, including a computer and modem or other access devices.</div>\n" +
                "    <div>&nbsp;</div>\n" +
                "    <div>User Obligations</div>\n" +
                "    <div>In consideration of your use of the services, you agree to provide correct, precise, up-to-date and complete information about yourself as required by the service's registration form wherever necessary; and maintain and promptly update the registration data to keep it true, accurate, current and complete.</div>\n" +
                "    <div>&nbsp;</div>\n" +
                "    <div>If you provide any information that is untrue, inaccurate, not up-to-date or incomplete, or if Studyhaven has reasonable grounds to suspect that such information is untrue, inaccurate, not current or incomplete, Studyhaven has the right to suspend or terminate your account and refuse any and all current or future use of the services (or any portion thereof).</div>\n" +
                "    <div>&nbsp;</div>\n" +
                "    <div>If you are directly subscribing as a user of this Website, you represent and warrant that you are at least 18 years of age and that you possess the legal right and capacity to use the services of Studyhaven in accordance with the stated terms and usage policies. In cases, where a minor below the age of 18 years of age, wants to use this website, such a user shall duly register himself through his parent/ guardian and such a parent/ guardian hereby agrees to accordingly register and supervise usage by, and be responsible for the action of any such minors who use the computer and/or password to access the Studyhaven. The parent/ guardian shall enter into this agreement on behalf of such minor, and bind himself/herself in accordance with all terms and conditions herein.</div>\n" +
                "    <div>&nbsp;</div>\n" +
                "    <div>\n" +
                "        In case you do not wish to be contacted by phone, sms or email please drop in a mail at support@studyhaven.example\n" +
                "    </div>\n" +
                "    <div>&nbsp;</div>\n" +
                "    <div><strong>Purchasing and Ordering Disclaimer</strong></div>\n" +
                "    <div>&nbsp;</div>\n" +
                "    <div><strong>Make Your Own Decisions:</strong></div>\n" +
                "    <div>If you are making important purchasing or planning decisions, whether personal or business decisions, you should look at an actual demonstration model of any product you are considering before making your important purchasing or planning decisions. (Contact a supplier, store, or manufacturer regarding looking at any demonstration units.) All decisions made would be entirely your prerogative and Studyhaven does not claim to offer any advice, either legal or financial.</div>\n" +
                "    <div>&nbsp;</div>\n" +
                "    <div><strong>Payment:</strong></div>\n" +
                "    <div>All payments have to be made to the account of Brightpath Learning Pvt. Ltd. only under advice to us. You must not make any payment to any other account under any circumstance.</div>\n" +
                "    <div>&nbsp;</div>\n" +
                "    <div> Studyhaven will not be responsible in case you ignore this advice and still make a payment to any unauthorised persons/accounts.</div>\n" +
                "    <div>&nbsp;</div>\n" +
                "    <div>We as a merchant shall be under no liability whatsoever in respect of any loss or damage arising directly or indirectly out of the decline of authorization for any Transaction, on Account of the Cardholder having exceeded the preset limit mutually agreed by us with our acquiring bank from time to time.</div>\n" +
                "    <div>&nbsp;</div>\n" +
                "    <div><strong>Pricing</strong></div>\n" +
                "    <div>All prices are subject to change without notice. Every effort has been made to ensure accurate pricing of the products featured on our website. In the event a part or accessory is ordered and the listed price has changed, you will be notified prior to our processing your order. Purchase \"as is.\" You agree that all products purchased by you through this website are provided under warranties, if any, of the manufacturer only, and not by studyhaven. All products are provided by studyhaven on \"as is\" basis with no representations or warranties of any kind from studyhaven.</div>\n" +
                "    <div>&nbsp;</div>\n" +
                "    <div><strong>Password</strong></div>\n" +
                "    <div>Please note that the password generated by you for accessing the Website should not be shared by you with anyone else at any time. Please also note that especially with regard to the products purchased by you, the same have been licensed to you by Studyhaven for your own use only and you cannot share your password with others or allow others to use the paid courses. This will be a gross violation of the license terms governing the paid products.</div>\n" +
                "    <div>&nbsp;</div>\n" +
                "    <div><strong>Use of Website</strong> </div>\n" +
                "    <div>&nbsp;</div>\n" +
                "    <div><strong>Prohibited Activities</strong></div>\n" +
                "    <div>&nbsp;</div>\n" +
                "    <div>You represent, warrant, covenant and undertake that you shall not host, display, upload, modify, publish, transmit, update or share any information on the Website, that:</div>\n" +
                "    <ol style=\"list-style:lower-alpha outside none;\">\n" +
                "        <li>belongs to another person and to which you do not have any right to;</li>\n" +
                "        <li>is grossly harmful, harassing, blasphemous, defamatory, obscene, pornographic, paedophilic, libellous, invasive of another's privacy, hateful, or racially, ethnically objectionable, disparaging, relating or encouraging money laundering or gambling, or otherwise unlawful in any manner whatever;</li>\n" +
                "        <li>harm minors in any way;</li>\n" +
                "        <li>infringes any patent, trademark, copyright or other proprietary rights;</li>\n" +
                "        <li>violates any law for the time being in force;</li>\n" +
                "        <li>deceives or misleads the addressee about the origin of such messages or communicates any information which is grossly offensive or menacing in nature;</li>\n" +
                "        <li>impersonate another person;</li>\n" +
                "        <li>contains software viruses or any other computer code, files or programs designed to interrupt, destroy or limit the functionality of any computer resource;</li>\n" +
                "        <li>threatens the unity, integrity, defence, security or sovereignty of India, friendly relations with foreign states, or public order or causes incitement to the commission of any cognisable offence or prevents investigation of any offence or is insulting any other nation.</li>\n" +
                "    </ol>\n" +
                "\n" +
                "    <div>\n" +
                "        You further represent, warrant, covenant and undertake that your use of the Website shall not:\n" +
                "    </div>\n" +
                "\n" +
                "    <ol style=\"list-style:number outside none;\">\n" +
                "        <li>violate any applicable local, provincial, state, national or international law, statute, ordinance, rule or regulation;</li>\n" +
                "        <li>interfere with or disrupt computer networks connected to the Website;</li>\n" +
                "        <li>impersonate any other person or entity, or make any misrepresentation as to your employment by or affiliation with any other person or entity;\n" +
                "        </li>\n" +
                "        <li>forge headers or in any manner manipulate identifiers in order to disguise the origin of any user information;</li>\n" +
                "        <li>upload, post, transmit, publish, or distribute any material or information for which you do not have all necessary rights and licenses;</li>\n" +
                "        <li>upload, post, transmit, publish or distribute any material which infringes, violates, breaches or otherwise contravenes the rights of any third party, including any copyright, trademark, patent, rights of privacy or publicity or any other proprietary right;</li>\n" +
                "        <li>interfere with or disrupt the use of the Website by any other user, nor \"stalk\", threaten, or in any manner harass another user;</li>\n" +
                "        <li>upload, post, transmit, publish, or distribute any material or information which contains a computer virus, or other code, files or programs intending in any manner to disrupt or interfere with the functioning of the Website, or that of other computer systems;</li>\n" +
                "        <li>use the Website in such a manner as to gain unauthorized entry or access to the computer systems of others;</li>\n" +
                "        <li>upload, post, transmit, publish or distribute any material or information which constitutes or encourages conduct that would constitute a criminal offence, give rise to other liability, or otherwise violate applicable law;</li>\n" +
                "        <li>upload, post, transmit, publish, or distribute any material or information that is unlawful, or which may potentially be perceived as being harmful, threatening, abusive, harassing, defamatory, libellous, vulgar, obscene, or racially, ethnically, or otherwise objectionable;</li>\n" +
                "        <li>reproduce, copy, modify, sell, store, distribute or otherwise exploit for any commercial purposes the Website, or any component thereof (including, but not limited to any materials or information accessible through the Website);</li>\n" +
                "        <li>use any device, software or routine to interfere or attempt to interfere with the proper working of the Website;</li>\n" +
                "        <li>take any action that imposes an unreasonable or disproportionately large load on the Website infrastructure;</li>\n" +
                "        <li>any interpretation of test results or study material other than as a tool of learning and enhancing knowledge; or</li>\n" +
                "        <li>the tests and exercises are created for you to test your understanding of concepts and are not to be interpreted as a sample question paper for any examinations.</li>\n" +
                "    </ol>\n" +
                "\n" +
                "    <div>Any content uploaded by you on the Website shall be subject to relevant laws and may be disabled and/or may be subject to investigation under appropriate laws. Furthermore, if you are found to be in non-compliance with the laws and regulations, these terms, or the privacy policy of the Website, Studyhaven may terminate your account/block your access to the Website and Studyhaven reserve the right to remove any non-compliant content uploaded by you on the Website.</div>\n" +
                "    <div>&nbsp;</div>\n" +
                "    <div>Studyhaven reserves the right to remove any content or links that allegedly infringes any other person's copyright at any point of time</div>\n" +
                "    <div>&nbsp;</div>\n" +
                "    <div>Software (if any) that is made available to download from the Website, excluding software that may be made available by end-users through a Communication Service, (Software) is the copyrighted work of the software provider. Your use of the Software is governed by the terms of the end user License Agreement unless you first agree to the License Agreement terms.</div>\n" +
                "    <div>&nbsp;</div>\n" +
                "    <div>Studyhaven reserves the right, in its sole discretion, to terminate or refuse all or part of its services, for any reason without notice to you.\n" +
                "    </div>\n" +
                "    <div>&nbsp;</div>\n" +
                "    <div><strong>Ask and Answer Section</strong></div>\n" +
                "    <div>Please note that the answers under this section or the tests/notes uploaded in the 'Upload Tests &amp; Notes' sub-section may be uploaded by users directly. Therefore, Studyhaven will not be liable for the content of the same.</div>\n" +
                "    <div>&nbsp;</div>\n" +
                "    <div>Further, Studyhaven may certify an answer posted by a user to be correct or not. This however does not mean that Studyhaven has checked whether the answer has or has not been copied by such user from any other source without authorisation. Studyhaven shall surely look into any concern of this nature that is brought to its attention.</div>\n" +
                "    <div>&nbsp;</div>\n" +
                "    <div><strong>Delivery Policy</strong></div>\n" +
                "    <div>Delivery means the digital download or the physical delivery of subscribed content to the customers. At present we have two modes of delivery - online digital download from the website and physical shipment like DVD.</div>\n" +
                "    <ul>\n" +
                "        <li>Online digital delivery of content is through internet, i.e., downloading the subscribed course content from www.studyhaven.example website to Studyhaven software</li>\n" +
                "        <li>The physical delivery of the paid subscription will be shipped in 2 working days of the receipt of funds through speed post or courier like BlueDart. The delivery typically takes place in 1-2 working days to metros and 3-4 working days to major towns. The user may track the shipment by logging into Studyhaven website, in cases where the shipment agency provides such facility</li>\n" +
                "        <li>The physical medium associated with free Demo-DVD etc. is shipped by ordinary post in 2 working days of receiving request.</li>\n" +
                "    </ul>\n" +
                "    <div>&nbsp;</div>\n" +
                "\n" +
                "    <div><strong>Disclaimer</strong></div>\n" +
                "    <div>&nbsp;</div>\n" +
                "    <div>Studyhaven currently provides users with access to a rich collection/compilation of online educational information and related resources etc. As a user of the Website, you understand and agree that all the services provided are on an AS-IS basis and Studyhaven assume no liability for the accuracy or completeness or use of, nor any liability to update, the information contained on the Website</div>\n" +
                "    <div>&nbsp;</div>\n" +
                "    <div>The information/material provided on the Website is provided on an \"As Is\" basis. Studyhaven does not warrant the accuracy, completeness, non-obsolescence, non-infringement, merchantability or fitness for a particular purpose of the information available through the services on the Website. Studyhaven also does not guarantee that the services will be error free, or continuously available, or that the service will be free of viruses or other harmful components.</div>\n" +
                "    <div>&nbsp;</div>\n" +
                "    <div>Some contents on the site may belong to third parties. Such contents have been reproduced after taking prior permission from the said party and the copyright of such contents would remain exclusively with the said third party. Studyhaven shall not be responsible for any mistakes which might appear in such contents.</div>\n" +
                "    <div>&nbsp;</div>\n" +
                "    <div>Studyhaven disclaims all responsibility for any loss, injury, liability or damage of any kind resulting from and arising out of, or any way related to:</div>\n" +
                "    <ul>\n" +
                "        <li>Any errors in or omissions from the Website and its content, including but not limited to technical inaccuracies and typographical errors.</li>\n" +
                "        <li>Any third party websites or content therein directly or indirectly accessed through links in the Website, including but not limited to any errors in or omissions there from.</li>\n" +
                "        <li>The unavailability of this Website or any portion thereof.</li>\n" +
                "        <li>The use of any equipment or software in connection with the Website by the user.</li>\n" +
                "    </ul>\n" +
                "\n" +
                "    <div><strong>Limitation of Liability</strong></div>\n" +
                "    <div>Under no circumstances shall Studyhaven be liable to any User for:</div>\n" +
                "    <ul>\n" +
                "        <li>Loss, injury, claim, liability or damages of any kind resulting from the use of or the inability to use the materials in the Website, even if Studyhaven had been advised of the possibility of such damages and regardless of the form of action, whether in contract, stated or otherwise.</li>\n" +
                "        <li>Special, direct, incidental, punitive, exemplary or consequential damages of any kind whatsoever in any way due, resulting from or arising in connection with the use of or the inability to use the Website or its content / materials; and</li>\n" +
                "        <li>Claim attributable to errors, omission or inaccuracies in or destructive properties of any information.</li>\n" +
                "    </ul>\n" +
                "\n" +
                "    <div><strong>No Liability</strong></div>\n" +
                "    <div>It is the endeavour of Studyhaven to ensure that the information provided on the Web site is accurate but does not guarantee or warrant its accuracy, adequacy, correctness, validity, completeness or suitability for any purpose, and accepts no responsibility with respect to the information on the Website. Use of this Website, by implication, means that you have gone through and agreed to abide by the Terms and Conditions and the Disclaimers of this Website. Studyhaven does not claim that the information downloaded are up to date, correct and error free or that the servers that make Studyhaven site available, are free of viruses or harmful components. Any reliance on the service or database available through this service, is at the user's own risk. Though due care has been taken to make the database completely reliable and error-free, Studyhaven claims exemption from any liability arising out of any such error in the data base.</div>\n" +
                "    <div>&nbsp;</div>\n" +
                "    <div><strong>Third Party Advertising</strong></div>\n" +
                "    <div>There may be third party information, advertisement, and schemes displayed through this Web site. <a style=\"color:#d5852a;\" href=\"https://www.studyhaven.example\">Studyhaven</a>  disclaims, to the fullest extent permissible, the correctness, viability, availability, merchantability or fitness of such information, advertisement and scheme. Studyhaven hereby declares that the advertisers and their clients etc. are neither its agent, partner or principal and Studyhaven does not provide any guarantee or warranty or any representation on behalf of any of the advertisers or their clients.</div>\n" +
                "    <div>&nbsp;</div>\n" +
                "    <div>Any material downloaded and used shall be at the risk of the user and no services utilised by this Web site shall create any warranty. Studyhaven shall not responsible if any information/page is downloaded from Studyhaven and after downloading complete/partial, text/information is altered/removed/obscured contained therein.</div>\n" +
                "    <div>&nbsp;</div>\n" +
                "    <div>Studyhaven and/or its respective suppliers make no representations about the suitability, reliability, availability, timelines, of the products and services contained on the Web site for any purpose. All products, services are provided \"as is\" without warranty of any kind. and/or its respective suppliers hereby disclaim all warranties and conditions with regard to this information, products, services including all implied warranties and conditions of merchantability, fitness for a particular purpose, title and non-infringement.</div>\n" +
                "    <div>&nbsp;</div>\n" +
                "    <div>In no event shall Studyhaven and/or its suppliers be liable for any direct, indirect, punitive, incidental, special, consequential damages or any damages whatsoever including, without limitation, damages for loss of use, data or profits, arising out of or in any way connected with the use or performance of the Studyhaven Web site, with the delay or inability to use the Studyhaven Web site or related services, the provision of or failure to provide services, or for any information, software, products and services obtained through the Studyhaven Web site, or otherwise arising out of the use of Studyhaven Web site, whether based on contract, negligence, strict liability or otherwise, even if Studyhaven or any of its suppliers has been advised of the possibility of damages.</div>\n" +
                "    <div>&nbsp;</div>\n" +
                "\n" +
                "    <div><strong>Indemnification</strong></div>\n" +
                "    <div>As a user of this Web site, you agree to protect and fully compensate Studyhaven and its domain's associates, such as, service providers and technology partners, from any and all third party claims, liabilities, damages, expenses and costs, including, but not limited to, all legal expenses, arising from your use of services on this domain, your violation of the terms or your infringement by any other use of your account, of any intellectual property or other right of anyone.</div>\n" +
                "    <div>&nbsp;</div>\n" +
                "    <div>Legal Jurisdiction</div>\n" +
                "    <div>The laws of the Republic of India shall govern any dispute arising from the use of this Web site and the courts in New Delhi, India alone shall have exclusive jurisdiction to deal with all such matters.</div>\n" +
                "    <div>&nbsp;</div>\n" +
                "    <div><strong>General</strong></div>\n" +
                "    <div>This Agreement does not in any manner create any relationship whatsoever as between you and the Studyhaven, either as a joint venture, partnership, employment, or agency relationship. Performance of this agreement by Studyhaven is subject to existing laws and legal process in India, and nothing contained in this agreement is in derogation of the rights of Studyhaven to comply with governmental, court and law enforcement requests or requirements relating to your use of Studyhaven or information provided to or gathered by Studyhaven with respect to such use.</div>\n" +
                "    <div>&nbsp;</div>\n" +
                "    <div>Unless otherwise specified herein, this Agreement constitutes the entire agreement between the user and Studyhaven with respect to the Studyhaven site and it supersedes all prior communications and proposals, whether electronic, oral or written, between the user and Studyhaven with respect to the Studyhaven site.</div>\n" +
                "    <div>&nbsp;</div>\n" +
                "    <div><strong>Copyright Information</strong></div>\n" +
                "    <div>All material available on this website Studyhaven.example including but not limited to, its design, text, graphics, screen shots, files and the selection and arrangement thereof is protected by copyright laws. (Depicted as ? Brightpath Learning Pvt. Ltd. All rights reserved.)</div>\n" +
                "    <div>Access to the Studyhaven services and content is subject to these terms and conditions. These Terms and Conditions contain warranty disclaimers guidelines for link to other websites &amp; linking disclaimer and limitation on use.</div>\n" +
                "    <div>Studyhaven grants user of this website the permission to reproduce copies of the material contained therein strictly for personal information/private use and non- commercial use only.\n" +
                "    </div>\n" +
                "\n" +
                "    <div><strong>Rights and Permissions</strong></div>\n" +
                "    <div>Excepting for Private use and non- commercial use, none of the Contents may be copied, reproduced, distributed, republished, downloaded, displayed, posted electronically or mechanically, transmitted, recorded, in any manner, photocopied, or reproduced without prior written consent of Studyhaven. Any other use of materials on this website, including any commercial use, reproduction for purposes other than that noted above, modification, distribution, or republication without the prior written consent of Studyhaven is strictly prohibited and may violate copyright or trademark laws.</div>\n" +
                "    <div>&nbsp;</div>\n" +
                "    <div>The owners of the intellectual property, copyrights and trademarks are Studyhaven, its affiliates or third party licensors. Any modification, copying, reproduction, republishing, uploading, posting, transmitting or distributing any material on this Website including text, graphics, code and/or software is expressly prohibited.</div>\n" +
                "    <div>&nbsp;</div>\n" +
                "    <div>No recourse shall be taken against Studyhaven for any alleged or actual infringement or misappropriation of any proprietary rights in your communications to Studyhaven. At any stage, it is believed that the contents appearing on this Website constitutes copyright infringement of another person's rights, the user may communicate the same to us.</div>\n" +
                "    <div>&nbsp;</div>\n" +
                "    <div>\n" +
                "        <strong>Notice of Copyright Infringement</strong>We are not liable for any infringement of copyright arising out of materials posted on or transmitted through the Website, or items advertised on the Website, by end users or any other third parties. In the event you have any grievance in relation to any content uploaded on the Website, you may contact our Grievance Officer; or write at the following address:</div>\n" +
                "    <div>Brightpath Learning Pvt. Ltd.<br/> B-17,<br/>\n" +
                "        Sample Industrial Area<br/>\n" +
                "        Example City- 000000\n" +
                "    </div>\n" +
                "    <div>We request you to please provide the following information in your complaint:- (a) A physical or electronic signature of a person authorized to act on behalf of the copyright owner for the purposes of the complaint. (b) Identification of the copyrighted work claimed to have been infringed. (c) Identification of the material on our website that is claimed to be infringing or to be the subject of infringing activity. (d) The address, telephone number or e-mail address of the complaining party. (e) A statement that the complaining party has a good-faith belief that use of the material in the manner complained of is not authorized by the copyright owner, its agent or the law. (f) A statement, under penalty of perjury, that the information in the notice of copyright infringement is accurate, and that the complaining party is authorized to act on behalf of the owner of the right that is allegedly infringed</div>\n" +
                "    <div>&nbsp;</div>\n" +
                "    <div><strong>Mobile Services</strong></div>\n" +
                "    <ol style=\"list-style:number outside none;\">\n" +
                "        <li>The subscriber availing this service shall be deemed to have consented to be bound by all the applicable terms and conditions of this service.\n" +
                "        </li>\n" +
                "        <li>Decision of Studyhaven regarding all transactions under this service shall be final and binding and no correspondence shall be entertained in this regard.</li>\n" +
                "        <li>Studyhaven reserves the right to extend, cancel, discontinue, prematurely withdraw, change, alter or modify this service or any part thereof including charges, at its sole discretion at anytime as may be required in view of business exigencies and/or regulatory or statutory changes.</li>\n" +
                "        <li>Your mobile phone number (MSISDN) will be used during the transmission of text messages through the mobile service provider's server for SMS Service.</li>\n" +
                "        <li>The subscriber understands that he/she can avail SMS Services at his/her discretion and the said service shall be availed in such options as are made available by Studyhaven from time to time.</li>\n" +
                "        <li>This service is subject to guidelines/directions issued by Telecom Regulatory Authority of India or any other statutory authority as applicable from time to time.</li>\n" +
                "        <li>The SMS or its contents once sent for availing the SMS services shall be treated as final and the same cannot be withdrawn, changed or retrieved subsequently under any circumstances.</li>\n" +
                "        <li>WAP Services enable you to access our Services and to submit and/or receive Content through your wireless Device. Your access to our WAP Services may be dependent on the wireless Device you use to access the applicable WAP services.</li>\n" +
                "        <li>Subscription Services provide you with access to certain Content for a selected period of time, which will be as indicated and chosen by you prior to purchase. The frequency with which you will receive the relevant Content will be notified to you at the time you subscribe for the service.</li>\t\t  <li>You will not post or transmit any content that is abusive, obscene, racial, sexually oriented or against national interest. Studyhaven reserves the right to suspend your account if any prohibitive or objectionable content is found and may further initiate appropriate legal proceedings against you.</li>\n" +
                "        <li>The Service is an additional service offered by Studyhaven. The functions of the Service are dependent on the operator owning the network to facilitate this service (\"Operator\"), for which Studyhaven does not undertake any responsibility for failure of this network transmission or failure of message transmission for any reasons whatsoever. From time to time, Studyhaven may include additional features and services.</li>\n" +
                "        <li>Studyhaven reserves the right to modify/delete the account contents at its own discretion without prior notice if the contents of profile are deemed unfit for broadcast.</li>\n" +
                "        <li>The subscriber must maintain such minimum balance in his/her prepaid account as is specified by Studyhaven for availing the particular option offered under these services. All incidental costs/taxes/levies, if any, related to the VAS shall be entirely borne by the customer.</li>\n" +
                "        <li>The users specifically note and agree that the content and service or part thereof may be varied, added, withdrawn, withheld or suspended by Studyhaven at its sole discretion without prior notice to the users.</li>\n" +
                "        <li>Studyhaven shall not be liable for any costs, loss or damage (whether direct or indirect), or for loss of revenue, loss of profits or any consequential loss whatsoever as a result of the user using the Service.</li>\n" +
                "        <li>No reversal of deducted charges shall be allowed under any circumstances.</li>\n" +
                "        <li>The users shall remain solely responsible for all content, information, data originated from the users and transmitted via the Service (content), and the users shall accordingly indemnify Studyhaven and / or the Operator, against all third party claims relating to the users content or due to the users act, negligence or omission.</li>\n" +
                "        <li>You are bound by the terms and conditions as mentioned herein and as stated on the Website.</li>\n" +
                "        <li>Message delivery is conditional to mobile Operator's technical infrastructure and its network uptime.</li>\n" +
                "        <li>By using various SMS based services from Studyhaven, you agree to receive phone calls, messages etc. from Studyhaven and/or its associates tailored to provide with better education related opportunities.</li>\n" +
                "        <li>Subscribing or using various paid/free services of Studyhaven on SMS/Voice/WAP either directly or indirectly doesn't in any manner guarantee the user an admissions.</li>\n" +
                "        <li>Studyhaven and/or its respective suppliers make no representations about the suitability, reliability, availability, timeliness, lack of viruses or other harmful components and accuracy of the information, software, products, services and related graphics contained within the, Studyhaven sites/services for any purpose. All such information, software, products, services and related graphics are provided \"as is\" without warranty of any kind. Studyhaven and/or its respective suppliers hereby disclaim all warranties and conditions with regard to this information, software, products, services and related graphics, including all implied warranties and conditions of merchantability, fitness for a particular purpose, workmanlike effort, title and non-infringement. Studyhaven shall not be responsible or liable for any consequential damages arising thereto.</li>\n" +
                "        <li>By agreeing to register at Studyhaven Mobile alerts, a user allows Studyhaven to get in touch with him/her from time to time on events or offers regarding careers, admissions, jobs and ancillary services on mobile. This can include exciting offers, information, as well as promotions.</li>\n" +
                "        <li>The subscriber shall be required to comply with all directions/instructions etc. issued by Studyhaven relating to the network, the services and any/all matters connected therewith and provide Studyhaven all other and further information and co-operation as Studyhaven may require from time to time.</li>\n" +
                "        <li>This service is live in India only.</li>\n" +
                "    </ol>\n" +
                "    <div>&nbsp;</div>\n" +
                "\n" +
                "</div>\n" +
                "<div id=\"RefundPolicy\">\n" +
                "    <div class=\"title\">Cancellation and Refund Policy</div>\n" +
                "    <div class=\"footerContent\">\n" +
                "        As of now we do not provide any option for cancellation of products and/or services you have purchased or subscribed. Once a product/service has been purchased by you, we cannot provide any refund, either totally or partially. We suggest that first you go through the demos and/or free to use contents/products/services before you subscribe to or purchase from studyhaven.example.\n" +
                "    </div>\n" +
                "</div>\n" +
                "<div id=\"PrivacyPolicy\">\n" +
                "    <div class=\"title\">STUDYHAVEN- PRIVACY POLICY</div>\n" +
                "\n" +
                "    <div class=\"footerContent\">\n" +
                "        <p><strong>Introduction</strong></p>\n" +
                "        <p>We, at Brightpath Learning Pvt. Ltd. (\"Studyhaven\")are committed to respecting your online privacy and recognize your need for appropriate protection and management of any personally identifiable information (\"Personal Information\") you share with us.</p>\n" +
                "        <p>\"Personal Information\" means any information that may be used to identify an individual, including, but not limited to, a first and last name, a home or other physical address and an email address or other contact information, whether at work or at home. In general, you can visit Brightpath Learning Pvt. Ltd. Limited's Web pages without telling us who you are or revealing any Personal Information about yourself.</p>\n" +
                "        <p>By using our Web site, you agree to comply with our policies. Our Privacy Policy is designed to assist you in understanding how we collect and use the personal information you provide to us and to assist you in making informed decisions when using our site and our products and services.</p>\n" +
                "\n" +
                "        <p><strong>What Information Do we Collect?</strong></p>\n" +
                "        <p>When you visit our Web site you may provide us with two types of information: personal information you knowingly choose to disclose that is collected on an individual basis and Web site usage information collected on an aggregate basis as you and others browse our Web site.</p>\n" +
                "        <p>Personal Information You Choose to Provide</p>\n" +
                "\n" +
                "        <p><strong>Registration Information.</strong></p>\n" +
                "        <p>You will provide us information about yourself that will enable us to verify whether you are entitled to access and use certain information, materials and services available from the Web site <a href=\"https://www.studyhaven.example\">Studyhaven</a> This information may also be used to enable us to enhance your Site visit, to assist you with customer service or technical support issues, or to follow up with you after your visit, or to otherwise support your relationship with <a href=\"https://www.studyhaven.example\">Studyhaven</a>  It is completely optional for you to participate. However, failure to participate may mean that you cannot access and use certain information, materials and services.For example, we request information from you when you:</p>\n" +
                "        <ul>\n" +
                "            <li>Log-on to certain areas of the Website, where you may be prompted to provide us with your Log in Name and Password as a condition to gaining access to certain information, materials or services.</li>\n" +
                "            <li>Register or sign-up to use a service.</li>\n" +
                "            <li>Subscribe to a newsletter or desire to be added to our mailing lists for other products and services.</li>\n" +
                "            <li>Place an order.</li>\n" +
                "            <li>Provide feedback in an online survey.</li>\n" +
                "        </ul>\n" +
                "        <p>\n" +
                "            In each of the instances above, we typically ask for your name, e-mail address, phone number, address, Log in Name and Password, as well as, other similar personal information that is needed to register or subscribe you to services or offers. On occasion, we may ask for additional information to enable us to provide you with access to and use of certain information, materials and services. In the case of newsletters or mailing lists, you will be able to \"unsubscribe\" to these mailers at any time.\n" +
                "        </p>\n" +
                "        <p>\n" +
                "            Wherever Studyhaven collects personal information we make an effort to include a link to this Privacy Policy on that page.\n" +
                "        </p>\n" +
                "\n" +
                "        <p><strong>How we use information</strong></p>\n" +
                "        <p>\n" +
                "            Studyhaven uses your personal information for specific purposes only. The personal information you provide to us when using the Web site, such as your name, postal, e-mail address or telephone number will be kept confidential and used to support your relationship with Studyhaven to notify you of special offers, updated information and new products and services from Studyhaven, or offers from third parties that we think may be of interest to you. Agents or contractors of Studyhaven who are given access to your personal information will be required to keep the information confidential and not use it for any other purpose other than to carry out the services they are performing for  <a href=\"https://www.studyhaven.example\">Studyhaven</a>.\n" +
                "        </p>\n" +
                "        <p><strong>Sharing information with Third Parties</strong></p>\n" +
                "        <p>Studyhaven may enhance or merge your information collected at its Web site with data from third parties for purposes of marketing products or services to you. With respect to network advertising companies (companies that manage and provide advertising for numerous unrelated companies), to the extent that Studyhaven utilizes such advertising companies to provide advertisements on the Web site, may provide them with your Sign in Name and any demographic information about you that we collect. Those advertising companies may combine that data with non-personally identifiable data collected by the advertising company from your computer, solely for the purpose of delivering on our Web site, advertisements that are targeted to you.</p>\n" +
                "        <p>Circumstances may arise where we are required to disclose your personal information to third parties for purposes other than to support your customer relationship with Studyhaven, such as in connection with a corporate divestiture or dissolution where we sell all or a portion of our business or assets (including our associated customer lists containing your personal information), or if disclosure is required by law or is pertinent to judicial or governmental investigations or proceedings.</p>\n" +
                "        <p>We will send you information about our various products and services, or other products and services we feel may be of interest to you. Only Studyhaven (or agents or contractors working on behalf of Studyhaven and under confidentiality agreements) will send you these direct mailings.</p>\n" +
                "\n" +
                "        <p><strong>How Do We Secure Information Transmissions?</strong></p>\n" +
                "        <p>\n" +
                "            Email is not recognized as a secure medium of communication. For this reason, we request that you do not send private information to us by email. This Site does not, however, provide facilities for the secure transmission of information across the Internet. You should be aware that there are inherent risks associated with the transmissions of Personal Information via the Internet.</p>\n" +
                "        <p>If you do not wish to use the Internet to transmit personal information you can mail or phone us, Details are provided under 'How to Contact us'.</p>\n" +
                "\n" +
                "\n" +
                "        <p><strong>How Can You Access and Correct Your Information?</strong></p>\n" +
                "        <p>Email is not recognized as a secure medium of communication. You may request access to all your personally identifiable information that we collect online and maintain in our database by calling Studyhaven.</p>\n" +
                "\n" +
                "        <p><strong>Certain Disclosures</strong></p>\n" +
                "        <p>\n" +
                "            We may disclose your personal information if required to do so by law or subpoena or if we believe that such action is necessary to (a) conform to the law or comply with legal process served on us or affiliated parties; (b) protect and defend our rights and property, our site, the users of our site, and/or our affiliated parties; (c) act under circumstances to protect the safety of users of our site, us, or third parties.</p>\n" +
                "\n" +
                "        <p><strong>What About Other Web sites Linked to Our Web site?</strong></p>\n" +
                "        <p>We are not responsible for the practices employed by Web sites linked to or from our Web site nor the information or content contained therein. Often links to other Web sites are provided solely as pointers to information on topics that may be useful to the users of our Web site.</p>\n" +
                "        <p>Please remember that when you use a link to go from our Web site to another Web site, our Privacy Policy is no longer in effect. Your browsing and interaction on any other Website, including Websites which have a link on our Web site, is subject to that Website's own rules and policies. Please read over those rules and policies before proceeding.</p>\n" +
                "\n" +
                "        <p><strong>Cookies and Other Tracking Technologies</strong></p>\n" +
                "        <p>Some of our Web pages utilize \"cookies\" and other tracking technologies. A \"cookie\" is a small text file that may be used, for example, to collect information about Web site activity. Some cookies and other technologies may serve to recall Personal Information previously indicated by a Web user. Most browsers allow you to control cookies, including whether or not to accept them and how to remove them.</p><p>\n" +
                "        You may set most browsers to notify you if you receive a cookie, or you may choose to block cookies with your browser, but please note that if you choose to erase or block your cookies, you will need to re-enter your original user ID and password to gain access to certain parts of the Web site.</p><p>\n" +
                "        Tracking technologies may record information such as Internet domain and host names; Internet protocol (IP) addresses; browser software and operating system types; clickstream patterns; and dates and times that our site is accessed. Our use of cookies and other tracking technologies allows us to improve our Web site and your Web experience. We may also analyze information that does not contain Personal Information for trends and statistics.</p><p>\n" +
                "        Use of cookies makes web surfing easier by performing certain functions such as saving your Passwords, your personal preferences regarding your use of the particular Web site and to make sure you don't see the same ad repeatedly. Many consider the use of cookies to be an industry standard. If you choose to have your browser refuse cookies, it is possible that some areas of our Site will not function properly. You may note additionally that if you visit Studyhaven Web site where you are prompted to log in or that are customizable, you may be required to accept cookies. Advertisers and partners may also use cookies. We do not control use of these cookies and disclaim responsibility for information collected through them</p>\n" +
                "        <p><strong>Third Party Services</strong></p>\n" +
                "        <p>Third parties provide certain services available on www.studyhaven.example on Studyhaven’s behalf. Studyhaven may provide information, including Personal Information, that Studyhaven collects on the Web to third-party service providers to help us deliver programs, products, information, and services. Service providers are also an important means by which Studyhaven maintains its Web site and mailing lists. Studyhaven will take reasonable steps to ensure that these third-party service providers are obligated to protect Personal Information on Studyhaven’s behalf.</p><p>\n" +
                "        Studyhaven does not intend to transfer Personal Information without your consent to third parties who are not bound to act on Studyhaven’s behalf unless such transfer is legally required. Similarly, it is against Studyhaven 's policy to sell Personal Information collected online without consent.</p>\n" +
                "        <p><strong>Children's Privacy</strong></p>\n" +
                "        <p>We do not knowingly collect personal information from children below the age of 15. If we learn that we have personal information on a child below the age of 15, we will delete that information from our systems. Even for personal information of children of the age of 15 years and above, the personal information is collected only for the purpose of their educational requirement and service needs as provided by this Web site.</p>\n" +
                "\n" +
                "        <p><strong>Spamming</strong></p>\n" +
                "        <p>Sending unsolicited mail messages, including, without limitation, commercial advertising and informational announcements, is expressly prohibited. A user shall not use another site's mail server to relay mail without the express permission of the site.</p>\n" +
                "        <p>It is contrary to Studyhaven policy for customers to use our servers to effect or participate in any of the following activities:</p>\n" +
                "        <ul>\n" +
                "            <li>To post to any Usenet or other newsgroup, forum, e-mail mailing list or other similar group or list articles which are off-topic according to the agreement or other owner-published FAQ or description of the group or list;</li>\n" +
                "            <li>To send unsolicited mass e-mailings, if such unsolicited e-mailings provoke complaints from the recipients;</li>\n" +
                "            <li>To engage in any of the foregoing activities using the service of another provider, but channeling such activities through Studyhaven provided server, or using Studyhaven provided server as a maildrop for responses;</li>\n" +
                "            <li>To falsify user information provided to Studyhaven or to other users of the service in connection with use of Studyhaven service.</li>\n" +
                "        </ul>\n" +
                "        <p><strong>Consequences of Violation:</strong></p>\n" +
                "        <p>When  <a href=\"https://www.studyhaven.example\">Studyhaven</a>  becomes aware of an alleged violation of its Acceptable Use Policy, Studyhaven will initiate an investigation. During the investigation Studyhaven may restrict Customer 's access in order to prevent further possible unauthorised activity. Depending on the severity of the violation,  <a href=\"https://www.studyhaven.example\">Studyhaven</a>  may, at its sole discretion, restrict, suspend, or terminate Customer's account and pursue other civil remedies. If such violation is a criminal offence, Studyhaven will notify the appropriate law enforcement department of such violation.</p>\n" +
                "        <p><strong>Your Consent</strong></p>\n" +
                "        <p>By using our Website you consent to our collection and use of your personal information as described in this Privacy Policy.</p>\n" +
                "        <p><strong>Information security</strong></p>\n" +
                "        <ul>\n" +
                "            <li>We take appropriate security measures to protect against unauthorized access to or unauthorized alteration, disclosure or destruction of data.</li>\n" +
                "            <li>We restrict access to your personally identifying information to employees who need to know that information in order to operate, develop or improve our services.</li>\n" +
                "        </ul>\n" +
                "        <p><strong>Updating your information</strong></p>\n" +
                "        <ul>\n" +
                "            <li>We provide mechanisms for updating and correcting your personally identifying information for many of our services.</li>\n" +
                "        </ul>\n" +
                "\n" +
                "        <p><strong>Information Sharing and Disclosure</strong></p>\n" +
                "        <p>Studyhaven does not rent, sell, or share personal information about you with other people (save with your consent) or non-affiliated companies except to provide products or services you've requested, when we have your permission, or under the following circumstances</p>\n" +
                "        <ul>\n" +
                "            <li>We provide the information to trusted partners who work on behalf of or with Studyhaven under confidentiality agreements. These companies may use your personal information to help Studyhaven communicate with you about offers from Studyhaven and our marketing partners. However, these companies do not have any independent right to share this information.</li>\n" +
                "            <li>We respond to subpoenas, court orders, or legal process, or to establish or exercise our legal rights or defend against legal claims;</li>\n" +
                "            <li>We believe it is necessary to share information in order to investigate, prevent, or take action regarding illegal activities, suspected fraud, situations involving potential threats to the physical safety of any person, violations of Brightpath Learning Pvt. Ltd. Limited's terms of use, or as otherwise required by law.</li>\n" +
                "            <li>We transfer information about you if 'Brightpath Holdings Group (BHG)' is acquired by or merged with another company. In this event, Studyhaven will notify you before information about you is transferred and becomes subject to a different privacy policy.</li>\n" +
                "            <li>Studyhaven displays targeted advertisements based on personal information. Advertisers (including ad serving companies) may assume that people who interact with, view, or click on targeted ads meet the targeting criteria - for example, women ages 18-24 from a particular geographic area.</li>\n" +
                "            <li>Studyhaven does not provide any personal information to the advertiser when you interact with or view a targeted ad. However, by interacting with or viewing an ad you are consenting to the possibility that the advertiser will make the assumption that you meet the targeting criteria used to display the ad.</li>\n" +
                "            <li>Studyhaven advertisers include financial service providers (such as banks, insurance agents, stock brokers and mortgage lenders) and non-financial companies (such as stores, airlines, and software companies).</li>\n" +
                "            <li>Studyhaven works with vendors, partners, advertisers, and other service providers in different industries and categories of business.</li>\n" +
                "        </ul>\n" +
                "\n" +
                "        <p><strong>Confidentiality and Security</strong></p>\n" +
                "        <ul>\n" +
                "            <li>We limit access to personal information about you to employees who we believe reasonably need to come into contact with that information to provide products or services to you or in order to do their jobs.</li>\n" +
                "            <li>\" We have physical, electronic, and procedural safeguards that comply with the laws prevalent in India to protect personal information about you. Changes to this Privacy Policy</li>\n" +
                "            <li>Studyhaven reserves the right to update, change or modify this policy at any time. The policy shall come to effect from the date of such update, change or modification.</li>\n" +
                "        </ul>\n" +
                "        <p>\n" +
                "            Studyhaven shall not be liable for any loss or damage sustained by reason of any disclosure (inadvertent or otherwise) of any information concerning the user's account and / or information relating to or regarding online transactions using credit cards / debit cards and / or their verification process and particulars nor for any error, omission or inaccuracy with respect to any information so disclosed and used whether or not in pursuance of a legal process or otherwise.</p>\n" +
                "\n" +
                "        <p><strong>Notice:</strong></p>\n" +
                "        <p>In the event you have any grievance relating to the processing of information provided by you,  you may contact our Grievance Office or write at the following address:</p>\n" +
                "        <p>Brightpath Learning Pvt. Ltd.<br/> B 17,<br />\n" +
                "            Sample Industrial Area<br />\n" +
                "            Example City-000000</p>\n" +
                "\n" +
                "        <p>We request you to please provide the following information in your complaint:-</p>\n" +
                "        <ul>\n" +
                "            <li>Identification of the information provided by you</li>\n" +
                "            <li>Clear statement as to whether the information is personal information or sensitive personal information</li>\n" +
                "            <li>Your address, telephone number or e-mail address</li>\n" +
                "            <li>A statement that you have a good-faith belief that the information has been processed incorrectly or disclosed without authorization, as the case may be.</li>\n" +
                "        </ul>\n" +
                "        <p>\n" +
                "            A statement, under penalty of perjury, that the information in the notice is accurate, and that the information being complained about belongs to you.\n" +
                "        </p>\n" +
                "        <p>StudyhavenStudyhavenvt. Limited is free to offer its services to any client/prospective client without restriction</p>\n" +
                "\n" +
                "\n" +
                "        <p><strong>How to contact us</strong></p>\n" +
                "        <p>If you would like to contact us for any reason regarding our privacy practices, please contact us at :</p>\n" +
                "        <p><strong><u style=\"color:#f00;\">Address </u> Brightpath Learning Pvt. Ltd., __B-17, Sample Industrial Area, Example City-000000.</strong></p>\n" +
                "\n" +
                "        <p><strong>Revisions to this policy:</strong></p>\n" +
                "        <p>Studyhaven reserves the right to revise, amend or modify this policy at any time and in any manner it pleases. Any change or revision will be posted on our Website.</p>\n" +
                "        <div>&nbsp;</div>\n" +
                "        <div>\n" +
                "            Copyright &copy; 2022 Brightpath Learning Pvt. Ltd. All rights reserved.\n" +
                "        </div>\n" +
                "    </div>\n" +
                "\n" +
                "</div>\n" +
                "</body>"));
    }

    /**
     * Writes the standalone privacy policy into the same text view, replacing any previous text.
     * Its clause numbers and the (a), (i) and bullet markers are typed into the text itself rather
     * than produced by list tags, so inserting or removing a clause means renumbering by hand. The
     * ampersands in the store addresses are escaped as &amp;, and the parser turns each one back
     * into a single & in the displayed text. Like the terms literal, the whole concatenation is
     * one compile-time constant and is subject to the same 65,535-byte class-file limit.
     */
    private void setPrivacyPolicy(){
        // This markup uses p, b and u instead of div and strong. In legacy mode each p already
        // becomes its own block followed by a blank line, so no spacer rows are needed here.
        // Entities such as &ldquo;, &rsquo;, &bull; and &#160; are decoded into their characters
        // by Html.fromHtml, which keeps this literal in plain ASCII. The store addresses in the
        // first paragraph are plain text in the markup, not <a> elements.
        tvTermsAndCondition.setText(Html.fromHtml("<p><b>PRIVACY POLICY</b></p>\n" +
                "<p><b>Last Updated: [20th May 2022]</b></p>\n" +
                "<p>This Privacy Policy (&ldquo;<b>Policy</b>&rdquo;) outlines Brightpath Learning Private Limited&rsquo;s and its affiliates&rsquo; (collectively, &ldquo;<b>Studyhaven</b>&rdquo;, &ldquo;<b>we</b>&rdquo;, or &ldquo;<b>us</b>&rdquo;) practices in relation to the collection, storage, use, processing, and disclosure of personal data that you have chosen to share with us when you access our website available at www.studyhaven.example (&ldquo;<b>Website</b>&rdquo;) or the Studyhaven mobile app available on the Google Play Store at https://play.google.com/store/apps/details?id=YOUR_PLAY_STORE_APP_ID&amp;hl=en_IN&amp;gl=US and on the Apple App Store at https://apps.apple.com/in/app/studyhaven/idYOUR_APP_STORE_ID?mncid=blog_APP (collectively, &ldquo;<b>App</b>&rdquo;). The Website and App are collectively referred to as the &ldquo;<b>Platform</b>&rdquo;. The provision of the Platform and the products and services available on or through the Platform are hereafter referred to as &ldquo;<b>Services</b>&rdquo;.</p>\n" +
                "<p>At Studyhaven, we are committed to protecting your personal data and respecting your privacy. Please read this Policy carefully to understand our practices regarding your personal data and how we treat it. The Policy sets out the basis on which any personal data, that we collect from you or that you provide to us, will be processed by us.</p>\n" +
                "<p>By using the Services, you confirm that you have read and agree to the terms of this Policy and consent to the process activities described under this Policy. You may use the Services only if you have reached the age of majority in your jurisdiction. If you are under the age of majority in your jurisdiction, your parent or guardian must agree to and accept this Policy on your behalf.</p>\n" +
                "<p><b> 1. THE PERSONAL DATA WE COLLECT ABOUT YOU&#160;&#160; &#160;</b></p>  (a) Personal data, or personal information, means any information about an individual from which that person can be identified. It does not include data where the identity has been removed (for example, anonymised data).</p>\n" +
                "<p> (b) We may collect, use, store, and transfer different kinds of personal data about you in connection with your use of the Services, including but not limited to: </p>\n" +
                "<p>(i) <u>Identity and profile-related data</u>: This includes identity data, including first and last name, username, passwords, date of birth, gender, year of study, school name, and board of education;</p>\n" +
                "<p>(ii) <u>Contact data</u>: This includes contact details including permanent address, email address, alternate email address, and phone number;</p>\n" +
                "<p>(iii) <u>Transaction data</u>: This includes transaction data including details of the Services you have availed, your credit or debit card details for tracking transactions that are provided to us by payment processors, and UPI IDs for processing payments;</p>\n" +
                "<p>(iv) <u>Technical and device data</u>: This includes technical data, including IP addresses, browser types and versions, internet service provider details, time zone settings, location data, details of operating systems, access time, device ID, device type, and other technology on the devices you use to access the Services;</p>\n" +
                "<p> (v) <u>Usage data</u>: This includes information about how you use the Services, your activity on the Platform, user taps and clicks, time spent on the Platform, page views, and links you click on the Platform;</p>\n" +
                "<p>(vi) <u>Marketing and communications data</u>: This includes marketing and communications data including your preferences in receiving marketing from us and your communication preferences, any feedback you provide to us, and survey responses.  &#160;</p>\n" +
                "<p>(c) We also collect, use, and share aggregated data such as statistical or demographic data for any purpose. Aggregated data could be derived from your personal data but is not considered personal data as this data will not directly or indirectly reveal your identity. For example, we may aggregate your usage data to calculate the percentage of users accessing a specific feature of the Platform. However, if we combine or connect aggregated data with your personal data so that it can directly or indirectly identify you, we treat the combined data as personal data which will be used in accordance with this Policy.</p>\n" +
                "<p> (d) <u>What happens if I refuse to provide my personal data?</u></p>\n" +
                "<p>Where we need to collect personal data by law, or under the terms of a contract (such as the Terms), and you fail to provide that data when requested, we may not be able to perform the contract (for example, to provide you with the Services). In this case, we may have to cancel or limit your access to the Services, but we will, where reasonably practical, notify you if this is the case at the time.</p>\n" +
                "<p><b> 2. HOW WE COLLECT PERSONAL DATA</b></p>\n" +
                "<p>We use different methods to collect and process personal data about you, including through: &#160;</p>\n" +
                "<p>(a) <u>Direct Interactions</u>. You provide us your personal data when you interact with us. This includes personal data you provide when you, for example:</p>\n" +
                "<p> (i) create an account or profile with us at the time of registration;</p>\n" +
                "<p> (ii) use the Platform or the Services;</p>\n" +
                "<p> (iii) enter a promotion, user poll, or online surveys;</p>\n" +
                "<p> (iv) request marketing communications to be sent to you; or</p>\n" +
                "<p> (v) report a problem with the Platform and/or our Services, give us feedback, contact us, or provide testimonials.</p>\n" +
                "<p> (b) <u>Automated technologies or interactions</u>. We automatically collect technical and device data about your equipment, browsing actions, and patterns each time you use the Services. We collect this personal data by using cookies, web beacons, pixel tags, server logs, and other similar technologies. We may also receive technical data about you if you visit other websites that employ our cookies.</p>\n" +
                "<p> (c) <u>Third parties and publicly available sources</u>. We receive personal data about you from various third parties and public sources including those set out below:</p>\n" +
                "<p> (i) analytics providers such as Google and Facebook;</p>\n" +
                "<p> (ii) search information providers;</p>\n" +
                "<p> (iii) contact, financial, and transaction data from providers of technical, payment, and delivery services; and</p>\n" +
                "<p> (iv) identity and contact data from publicly available sources.</p>\n" +
                "<p><b> 3. HOW WE USE YOUR PERSONAL DATA&#160;</b></p>\n" +
                "<p> (a) We will only use your personal data when the law allows us to do so. Most commonly, we will use your personal data where we need to provide the Services, or where we need to comply with a legal obligation. We use your personal data for the following purposes:</p>\n" +
                "<p> (i) to verify your identity, and create your user account with us on the Platform at the time of registration;</p>\n" +
                "<p> (ii) to provide the Services to you;</p>\n" +
                "<p> (iii) to monitor your activities on the Platform;</p>\n" +
                "<p> (iv) to monitor trends and personalise your experience;</p>\n" +
                "<p> (v) to improve the functionality of our Services based on the information and feedback we receive from you;</p>\n" +
                "<p> (vi) to improve customer service to effectively respond to your requests, grievances, and support needs;</p>\n" +
                "<p> (vii) to track transactions and process payments;</p>\n" +
                "<p> (viii) to send periodic notifications to manage our relationship with you including to notify you of changes to our Services, and to receive occasional company news and updates related to us or the Services;</p>\n" +
                "<p> (ix) to assist with the management of the Services offered to you, including to send you information and updates about the Services you have availed;</p>\n" +
                "<p> (x) to administer and protect our business and the Services, including for troubleshooting, data analysis, system testing, and performing internal operations;</p>\n" +
                "<p> (xi) to improve our business;</p>\n" +
                "<p> (xii) to perform our obligations that arise out of the arrangement we are about to enter or have entered with you;</p>\n" +
                "<p> (xiii) to enforce our terms and conditions;</p>\n" +
                "<p> (xiv) to market our Services to you;</p>\n" +
                "<p> (xv) to comply with our legal obligations; and</p>\n" +
                "<p> (xvi) to respond to court orders, establish or exercise our legal rights, or defend ourselves against legal claims.</p>\n" +
                "<p> (b) By using our Services or accessing the Platform, you authorise us, our associate partners, and affiliates to contact you via email, phone, or otherwise. This is to enable us to provide the Services, provide you with marketing material, and ensure that you are aware of all the features of the Services.</p>\n" +
                "<p> (c) You allow us to collect, compile, and share any and all information pertaining to you, whether or not you directly provide it to us (via the Services or otherwise), including but not limited to personal correspondence such as emails, instructions from you, etc., in order to render the Services to you. This may include but not be limited to vendors, social media companies, third-party service providers, storage providers, data analytics providers, consultants, lawyers, and auditors. We may also share this information with our group entities in connection with the above-mentioned purposes.</p>\n" +
                "<p> (d) You authorise us to share data without your consent when it is required by law or by any court or government agency or authority to disclose such information. Such disclosures are made in good faith and belief that it is reasonably necessary to do so for enforcing this Policy or the Terms, or in order to comply with any applicable laws and regulations.</p>\n" +
                "<p><b> 4. COOKIES&#160; &#160;</b></p>\n" +
                "<p> (a) We collect data using cookies. Cookies are small data files which are sent to your browser from the Platform and are stored on your computer or device (hard drive). The cookies shall not provide us with access to data in your computer or device such as email addresses or any other data that can be traced to you personally.</p>\n" +
                "<p> (b) We use cookies to help us understand and save your preferences for future visits, keep track of advertisements, and compile aggregate data about site traffic and site interaction so that we can offer better site experiences and tools in the future. This helps us to provide you with a good experience when you use or browse our Platform and allows us to improve the Platform.</p>\n" +
                "<p> (c) The cookies shall enable you to access certain features of the Services. Most web browsers and devices can be set to notify you when you receive a cookie or prevent cookies from being sent. If you do prevent cookies from being sent, it may limit the functionality that we can provide when you visit the Platform.</p>\n" +
                "<p> (d) We use the following cookies:</p>\n" +
                "<p> (i) <u>Essential Cookies</u>. These cookies are sometimes called &ldquo;strictly necessary&rdquo; cookies and are required for the operation of our Platform. They include, for example, cookies that enable you to log into secure areas of our Platform.</p>\n" +
                "<p> (ii) <u>Analytical or Performance Cookies</u>. These allow us to recognise and count the number of visitors and to see how visitors move around our Platform when they are using it. This helps us to improve the way our Platform works, for example, by ensuring that users are finding what they are looking for easily.</p>\n" +
                "<p> (iii) <u>Functionality Cookies</u>. These are used to recognise you when you return to our Platform. This enables us to personalise our content for you and remember your preferences (for example, your choice of language).</p>\n" +
                "<p> (iv) <u>Targeting Cookies</u>. These cookies record your visit to our Platform, the pages you have visited and the links you have followed. We will use this information to make our Platform more relevant to your interests.</p>\n" +
                "<p> (e) Additionally, you may encounter cookies or other similar devices on certain pages of the Platform that are placed by third parties. We do not control the use of the cookies by third parties. If you send us personal correspondence, such as email or letter, or if other users or third parties send us correspondence about your activities or postings on the Platform, we may collect such information into a file specific to you.</p>\n" +
                "<p><b> 5. DISCLOSURES OF YOUR PERSONAL DATA</b></p>\n" +
                "<p> (a) We may share your personal data with third parties set out below for the purposes set out in Clause 3.:</p>\n" +
                "<p> (i) Internal third parties, which are other companies within the Studyhaven group of companies; and</p>\n" +
                "<p> (ii) External third parties, such as:</p>\n" +
                "<p>&bull; trusted third parties such as our associate partners, and service providers that provide services for us or on our behalf. This includes hosting and operating our Platform, providing marketing assistance, conducting our business, processing payments and transaction-related processes, transmitting content, and to enable us to provide the Services to you;</p>\n" +
                "<p>&bull; analytics service providers and advertising networks that conduct web analytics to help us improve our Platform and Services. These analytics providers may use cookies and other technologies to perform their services; and</p>\n" +
                "<p>&bull; regulators and other bodies, as required by law or regulation.</p>\n" +
                "<p> (b) We require all third parties to respect the security of your personal data and to treat it in accordance with the law. We do not allow our third-party service providers to use your personal data for their own purposes and only permit them to process your personal data for specified purposes and in accordance with our instructions.</p>\n" +
                "<p><b> 6. ACCESS AND UPDATING YOUR PERSONAL DATA</b></p>\n" +
                "<p>You must ensure that all personal data that you provide us with is accurate, up-to-date, and true. When you use our Services, we make best efforts to provide you with the ability to access and correct inaccurate or deficient data, subject to any legal requirements.</p>\n" +
                "<p><b> 7. TRANSFER OF PERSONAL DATA</b></p>\n" +
                "<p> (a) We comply with applicable laws in respect of storage and transfers of personal data. As a part of your use of the Services, the information and personal data you provide to us may be transferred to and stored in countries other than the country you are based in. This may happen if any of our servers are from time to time located in a country other than the one you are based in, or one of our service providers is located in a country other than one you are based in.</p>\n" +
                "<p> (b) By submitting your information and personal data to us, you agree to the transfer, storage, and processing of such information and personal data in the manner described above.</p>\n" +
                "<p><b> 8. DATA RETENTION&#160;&#160;</b></p>\n" +
                "<p> (a) You agree and acknowledge that your personal data will continue to be stored and retained by us for as long as necessary to fulfil our stated purpose(s) and for a reasonable period after the termination of your account on the Platform or access to the Services to comply with our legal rights and obligations.</p>\n" +
                "<p> (b) In some circumstances, we may aggregate your personal data (so that it can no longer be associated with you) for research or statistical purposes, in which case we may use this information indefinitely without further notice to you.</p>\n" +
                "<p><b> 9. DATA SECURITY</b></p>\n" +
                "<p>We implement appropriate security measures to protect your personal data from unauthorised access, and follow standards prescribed by applicable law.</p>\n" +
                "<p><b> 10. BUSINESS TRANSITIONS</b></p>\n" +
                "<p>You are aware that in the event we go through a business transition, such as a merger, acquisition by another organisation, or sale of all or a portion of our assets, your personal data might be among the assets transferred.</p>\n" +
                "<p><b> 11. CHANGE IN PRIVACY POLICY</b></p>\n" +
                "<p> (a) We regularly review and may occasionally update our Policy. If we make changes to this Policy, we will notify you of the changes through the Platform or through other reasonable means. We encourage you to periodically review this Policy for the latest information on our privacy practices.</p>\n" +
                "<p> (b) It is also important that the personal data we hold about you is accurate and current. Please keep us informed if your personal data changes during your relationship with us.</p>\n" +
                "<p> (c) To the extent permitted under applicable law, by accessing our Platform or Services after such notice, you consent to updates made to this Policy.</p>\n" +
                "<p><b> 12. CONTACT US</b></p>\n" +
                "<p>You may contact us at [000-00000000] for any enquiry relating to this Policy or your personal information (for example, accessing, reviewing, updating, or seeking deletion of your information). You can also do so by writing to our Grievance Officer at the address provided below:</p>\n" +
                "<p>Name: [Brightpath Learning Pvt Ltd]</p>\n" +
                "<p>Address: [Example Tower, 12, Sample Road, Example City - 000000]</p>\n" +
                "<p>Email: [info@studyhaven.example]</p>"));
    }

    /**
     * Handles the system back action. It adds an explicit finish after the default handling.
     */
    @Override
    public void onBackPressed() {
        // The default handling normally finishes the activity itself. If something else consumes
        // the press, such as a registered back callback or a fragment back-stack pop, the activity
        // would stay open.
        super.onBackPressed();
        // Closes the activity whether or not the super call above already did so, so the system
        // back action always leaves this screen, just as the toolbar arrow does.
        finish();
    }
}
