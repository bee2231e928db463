-- Every table of the program. A table is named after its pojo, its columns after the pojo's fields.

CREATE TABLE IF NOT EXISTS empresa (
    id BIGSERIAL PRIMARY KEY,
    nome VARCHAR(120)
);

CREATE TABLE IF NOT EXISTS filial (
    id BIGSERIAL PRIMARY KEY,
    codigo VARCHAR(20) NOT NULL,
    nome VARCHAR(120),
    idEmpresa BIGINT,
    cnpj VARCHAR(20),
    codigoUf INT
);

CREATE TABLE IF NOT EXISTS usuario (
    id BIGSERIAL PRIMARY KEY,
    codigo VARCHAR(20) NOT NULL,
    nome VARCHAR(120),
    senha VARCHAR(120),
    inativo BOOLEAN DEFAULT FALSE,
    administrador BOOLEAN DEFAULT FALSE,
    idPerfil BIGINT,
    supervisor BOOLEAN DEFAULT FALSE
);

-- Per-branch properties, read by PropriedadeRN
CREATE TABLE IF NOT EXISTS propriedade (
    id BIGSERIAL PRIMARY KEY,
    idFilial BIGINT,
    idPropriedade INT NOT NULL,
    valor VARCHAR(255)
);

-- Named foreign keys that the schema does not declare ("virtual"), for USelect's joins
CREATE TABLE IF NOT EXISTS chaveestrangeira (
    nome VARCHAR(80) PRIMARY KEY,
    coluna VARCHAR(80) NOT NULL,
    tabelaReferencia VARCHAR(80) NOT NULL,
    colunaReferencia VARCHAR(80) NOT NULL
);

CREATE TABLE IF NOT EXISTS task (
    id BIGSERIAL PRIMARY KEY,
    name VARCHAR(120),
    queue VARCHAR(60),
    className VARCHAR(255) NOT NULL,
    taskStatus INT NOT NULL,
    tipo VARCHAR(20),
    cronExpression VARCHAR(60),
    cronConfiguradoTelaEspecifica BOOLEAN DEFAULT FALSE,
    tipoJob INT,
    tenant VARCHAR(60),
    t0 TIMESTAMP,
    t1 TIMESTAMP,
    t2 TIMESTAMP
);

-- Shared model: the tables that several parts read and write

CREATE TABLE IF NOT EXISTS hierarquiagrupoproduto (
    id BIGSERIAL PRIMARY KEY,
    codigo VARCHAR(40) NOT NULL,
    nome VARCHAR(120),
    produtoTeraCotacao BOOLEAN DEFAULT FALSE
);

CREATE TABLE IF NOT EXISTS unidademedida (
    id BIGSERIAL PRIMARY KEY,
    codigo VARCHAR(20) NOT NULL,
    nome VARCHAR(60)
);

CREATE TABLE IF NOT EXISTS produto (
    id BIGSERIAL PRIMARY KEY,
    codigo VARCHAR(40) NOT NULL,
    nome VARCHAR(120),
    tipo VARCHAR(1) DEFAULT 'P',
    idUnidadeMedida BIGINT,
    idHierarquia BIGINT,
    idFornecedor BIGINT,
    idEmpresa BIGINT,
    preco DECIMAL(18, 4) DEFAULT 0,
    inativo BOOLEAN DEFAULT FALSE,
    kit BOOLEAN DEFAULT FALSE,
    custo DECIMAL(18, 4) DEFAULT 0,
    precoMinimoVenda DECIMAL(18, 4) DEFAULT 0,
    permiteDesconto BOOLEAN DEFAULT TRUE,
    casasDecimais INT DEFAULT 2,
    idPontoImpressao BIGINT
);

CREATE TABLE IF NOT EXISTS kit (
    id BIGSERIAL PRIMARY KEY,
    idProdutoKit BIGINT NOT NULL,
    idproduto BIGINT NOT NULL,
    quantidade DECIMAL(18, 4) DEFAULT 1
);

-- Price lists, and a product's price in each
CREATE TABLE IF NOT EXISTS pautapreco (
    id BIGSERIAL PRIMARY KEY,
    codigo VARCHAR(20),
    nome VARCHAR(60)
);

CREATE TABLE IF NOT EXISTS formacaoprecoproduto (
    id BIGSERIAL PRIMARY KEY,
    idProduto BIGINT NOT NULL,
    idPautaPreco BIGINT,
    preco DECIMAL(18, 4) DEFAULT 0,
    idFilial BIGINT,
    precoMinimoVenda DECIMAL(18, 4)
);

-- A product's promotional price over a period
CREATE TABLE IF NOT EXISTS promocao (
    id BIGSERIAL PRIMARY KEY,
    nome VARCHAR(120),
    idProduto BIGINT,
    preco DECIMAL(18, 4) DEFAULT 0,
    dataInicio DATE,
    dataFim DATE
);

CREATE TABLE IF NOT EXISTS entidade (
    id BIGSERIAL PRIMARY KEY,
    codigo VARCHAR(20) NOT NULL,
    nome VARCHAR(120),
    cnpjCpf VARCHAR(20),
    tipoEntidade INT DEFAULT 0,
    inativo BOOLEAN DEFAULT FALSE,
    telefone VARCHAR(20),
    inscricaoEstadual VARCHAR(20),
    bloqueado BOOLEAN DEFAULT FALSE,
    senhaCompra VARCHAR(60)
);

CREATE TABLE IF NOT EXISTS limitecreditoentidade (
    id BIGSERIAL PRIMARY KEY,
    idEntidade BIGINT NOT NULL,
    idFormaPagamento BIGINT,
    limite DECIMAL(18, 2) DEFAULT 0
);

CREATE TABLE IF NOT EXISTS produtoimagem (
    id BIGSERIAL PRIMARY KEY,
    idProduto BIGINT NOT NULL,
    imagem VARBINARY
);

-- Stock balance per product, variation, lot, branch and stock location
CREATE TABLE IF NOT EXISTS saldoestoque (
    id BIGSERIAL PRIMARY KEY,
    idProduto BIGINT NOT NULL,
    variacao VARCHAR(60),
    idLote BIGINT,
    idFilial BIGINT NOT NULL,
    idLocalEstoque BIGINT,
    quantidade DECIMAL(18, 4) DEFAULT 0
);

CREATE TABLE IF NOT EXISTS operacao (
    id BIGSERIAL PRIMARY KEY,
    uuid VARCHAR(40),
    idFilial BIGINT,
    data DATE,
    idCliente BIGINT,
    valor DECIMAL(18, 2) DEFAULT 0,
    statusProcessamento INT,
    pontosFidelidade DECIMAL(18, 2) DEFAULT 0,
    pontosResgatados DECIMAL(18, 2) DEFAULT 0,
    chaveNfe VARCHAR(44),
    statusNfe INT,
    protocoloNfe VARCHAR(20),
    protocoloCancelamentoNfe VARCHAR(20),
    idOperacaoOrigem BIGINT
);

CREATE TABLE IF NOT EXISTS operacaoitem (
    id BIGSERIAL PRIMARY KEY,
    idOperacao BIGINT NOT NULL,
    idProduto BIGINT,
    variacao VARCHAR(60),
    idLote BIGINT,
    idLocalEstoque BIGINT,
    quantidade DECIMAL(18, 4) DEFAULT 0,
    preco DECIMAL(18, 4) DEFAULT 0,
    total DECIMAL(18, 2) DEFAULT 0,
    cancelado BOOLEAN DEFAULT FALSE
);

CREATE TABLE IF NOT EXISTS operacaopagamento (
    id BIGSERIAL PRIMARY KEY,
    idOperacao BIGINT NOT NULL,
    uuid VARCHAR(40),
    documento VARCHAR(60),
    valor DECIMAL(18, 2) DEFAULT 0
);

CREATE TABLE IF NOT EXISTS contacliente (
    id BIGSERIAL PRIMARY KEY,
    hash VARCHAR(60),
    idFilial BIGINT,
    numero INT,
    status INT DEFAULT 0,
    dataAbertura TIMESTAMP,
    comanda BOOLEAN DEFAULT FALSE,
    deviceIDTrava VARCHAR(80),
    idGarcom BIGINT
);

CREATE TABLE IF NOT EXISTS contaclienteitem (
    id BIGSERIAL PRIMARY KEY,
    idContaCliente BIGINT NOT NULL,
    idProduto BIGINT,
    variacao VARCHAR(60),
    idLote BIGINT,
    quantidade DECIMAL(18, 4) DEFAULT 0,
    preco DECIMAL(18, 4) DEFAULT 0,
    total DECIMAL(18, 2) DEFAULT 0,
    cancelado BOOLEAN DEFAULT FALSE,
    impresso BOOLEAN DEFAULT FALSE
);

CREATE TABLE IF NOT EXISTS documentoreceber (
    id BIGSERIAL PRIMARY KEY,
    documento VARCHAR(40),
    idFilial BIGINT,
    idEntidade BIGINT,
    dataEmissao DATE,
    dataVencimento DATE,
    valor DECIMAL(18, 2) DEFAULT 0,
    saldo DECIMAL(18, 2) DEFAULT 0
);

-- The server's control record (one row)
CREATE TABLE IF NOT EXISTS controle (
    id BIGSERIAL PRIMARY KEY,
    servidorPdvSecundario BOOLEAN DEFAULT FALSE,
    dataCargaBaseSecundaria DATE
);

-- Mobile devices registered to a user, a branch and a kind of session
CREATE TABLE IF NOT EXISTS dispositivo (
    id BIGSERIAL PRIMARY KEY,
    deviceID VARCHAR(80) NOT NULL,
    idUsuario BIGINT,
    idFilial BIGINT,
    tipoSessao INT
);

-- Public API: purchase requisitions and user info

CREATE TABLE IF NOT EXISTS requisicaocompra (
    id BIGSERIAL PRIMARY KEY,
    codigo VARCHAR(20) NOT NULL,
    idFilial BIGINT,
    idUsuario BIGINT,
    situacao INT
);

CREATE TABLE IF NOT EXISTS requisicaocompraitem (
    id BIGSERIAL PRIMARY KEY,
    idRequisicaoCompra BIGINT NOT NULL,
    idProduto BIGINT NOT NULL,
    idUnidadeMedida BIGINT,
    quantidade DECIMAL(18, 4) DEFAULT 0
);

CREATE TABLE IF NOT EXISTS preferenciausuario (
    id BIGSERIAL PRIMARY KEY,
    idUsuario BIGINT NOT NULL,
    mostrarConsultaVendasMobile BOOLEAN DEFAULT FALSE
);

CREATE TABLE IF NOT EXISTS perfilfilial (
    id BIGSERIAL PRIMARY KEY,
    idPerfil BIGINT NOT NULL,
    idFilial BIGINT NOT NULL
);

CREATE TABLE IF NOT EXISTS permissao (
    id BIGSERIAL PRIMARY KEY,
    idPerfil BIGINT NOT NULL,
    idPrograma INT NOT NULL,
    permissao INT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS permissaoacao (
    id BIGSERIAL PRIMARY KEY,
    idPerfil BIGINT NOT NULL,
    idPrograma INT NOT NULL,
    idAcao VARCHAR(40) NOT NULL,
    permissao INT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS permissaodashboard (
    id BIGSERIAL PRIMARY KEY,
    idPerfil BIGINT NOT NULL,
    codigoDashBoard VARCHAR(60),
    permissao INT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS localestoque (
    id BIGSERIAL PRIMARY KEY,
    codigo VARCHAR(20) NOT NULL,
    nome VARCHAR(120),
    inativo BOOLEAN DEFAULT FALSE NOT NULL
);

-- dashboard: billing by group
CREATE TABLE IF NOT EXISTS hierarquiagruposervico (
    id BIGSERIAL PRIMARY KEY,
    codigo VARCHAR(40) NOT NULL,
    nome VARCHAR(120)
);

CREATE TABLE IF NOT EXISTS distribuicaodiariadashboard (
    id BIGSERIAL PRIMARY KEY,
    codigo VARCHAR(60) NOT NULL,
    idFilial BIGINT,
    idOrigem BIGINT,
    data DATE,
    valor1 DECIMAL(18, 2) DEFAULT 0
);

CREATE TABLE IF NOT EXISTS distribuicaomensaldashboard (
    id BIGSERIAL PRIMARY KEY,
    codigo VARCHAR(60) NOT NULL,
    idFilial BIGINT,
    idOrigem BIGINT,
    datames DATE,
    valor1 DECIMAL(18, 2) DEFAULT 0
);

CREATE TABLE IF NOT EXISTS configuracao (
    id BIGSERIAL PRIMARY KEY,
    idFilial BIGINT,
    dataUltimaExecucaoTarefaDashBoard TIMESTAMP
);

MERGE INTO chaveestrangeira (nome, coluna, tabelaReferencia, colunaReferencia) KEY(nome) VALUES
    ('fk_dash_diaria_group_virtual', 'idOrigem', 'hierarquiagrupoproduto', 'id'),
    ('fk_dash_mensal_group_virtual', 'idOrigem', 'hierarquiagrupoproduto', 'id'),
    ('fk_dash_diaria_group_servico', 'idOrigem', 'hierarquiagruposervico', 'id'),
    ('fk_dash_mensal_group_servico', 'idOrigem', 'hierarquiagruposervico', 'id');

-- PDV clients and entities
-- Prepaid credit: loads are positive, uses negative
CREATE TABLE IF NOT EXISTS creditoprepago (
    id BIGSERIAL PRIMARY KEY,
    idEntidade BIGINT NOT NULL,
    valor DECIMAL(18, 2) DEFAULT 0
);

CREATE TABLE IF NOT EXISTS cartaocliente (
    id BIGSERIAL PRIMARY KEY,
    idEntidade BIGINT NOT NULL,
    numero VARCHAR(40)
);

-- The id an integration gave an entity
CREATE TABLE IF NOT EXISTS entidadeintegracao (
    id BIGSERIAL PRIMARY KEY,
    idEntidade BIGINT NOT NULL,
    tipoIntegracao INT NOT NULL,
    idIntegracao VARCHAR(80) NOT NULL
);

-- Mobile sales: the product facade
CREATE TABLE IF NOT EXISTS produtoean (
    id BIGSERIAL PRIMARY KEY,
    idProduto BIGINT NOT NULL,
    ean VARCHAR(20) NOT NULL
);

CREATE TABLE IF NOT EXISTS lote (
    id BIGSERIAL PRIMARY KEY,
    idProduto BIGINT NOT NULL,
    codigo VARCHAR(40),
    dataValidade DATE
);

-- A product's grid; saldoestoque.variacao holds the codigo
CREATE TABLE IF NOT EXISTS variacao (
    id BIGSERIAL PRIMARY KEY,
    idProduto BIGINT NOT NULL,
    codigo VARCHAR(60) NOT NULL,
    nome VARCHAR(120)
);

CREATE TABLE IF NOT EXISTS familiaproduto (
    id BIGSERIAL PRIMARY KEY,
    codigo VARCHAR(40) NOT NULL,
    nome VARCHAR(120)
);

-- PDV operations: processing and NF-e
CREATE TABLE IF NOT EXISTS pendenciaprocessamento (
    id BIGSERIAL PRIMARY KEY,
    idOperacao BIGINT,
    tipoPendencia INT,
    erro VARCHAR,
    dataHora TIMESTAMP
);

-- PDV terminals' store server (PdvController)

CREATE TABLE IF NOT EXISTS statuspdv (
    id BIGSERIAL PRIMARY KEY,
    idFilial BIGINT NOT NULL,
    pdv VARCHAR(20) NOT NULL,
    idUsuario BIGINT,
    versao VARCHAR(40),
    ultimoIdReplicador BIGINT,
    dataHora TIMESTAMP,
    logado BOOLEAN DEFAULT FALSE,
    UNIQUE (idFilial, pdv)
);

CREATE TABLE IF NOT EXISTS replicadorlog (
    id BIGSERIAL PRIMARY KEY,
    tabela VARCHAR(60),
    idRegistro BIGINT,
    operacao VARCHAR(1),
    dataHora TIMESTAMP
);

CREATE TABLE IF NOT EXISTS filapdv (
    id BIGSERIAL PRIMARY KEY,
    idFilial BIGINT NOT NULL,
    conteudo VARCHAR(4000),
    dataHora TIMESTAMP,
    atendido BOOLEAN DEFAULT FALSE,
    retornoImpressao VARCHAR(255),
    idUsuarioAtendimento BIGINT
);

CREATE TABLE IF NOT EXISTS ecf (
    id BIGSERIAL PRIMARY KEY,
    idFilial BIGINT NOT NULL,
    reducaoZPendente BOOLEAN DEFAULT FALSE
);

CREATE TABLE IF NOT EXISTS configuracaopdv (
    id BIGSERIAL PRIMARY KEY,
    idFilial BIGINT NOT NULL,
    pdv VARCHAR(20) NOT NULL,
    chave VARCHAR(80) NOT NULL,
    valor VARCHAR(1000),
    UNIQUE (idFilial, pdv, chave)
);

CREATE TABLE IF NOT EXISTS parametrosservidorpdv (
    id BIGSERIAL PRIMARY KEY,
    endereco VARCHAR(120),
    porta INT
);

CREATE TABLE IF NOT EXISTS posintegrado (
    id BIGSERIAL PRIMARY KEY,
    idFilial BIGINT NOT NULL
);

CREATE TABLE IF NOT EXISTS numeracaooperacao (
    id BIGSERIAL PRIMARY KEY,
    idFilial BIGINT NOT NULL,
    tipo VARCHAR(30) NOT NULL,
    ultimo BIGINT DEFAULT 0,
    UNIQUE (idFilial, tipo)
);

-- Stock movements (signed), and balances at the start of a day
CREATE TABLE IF NOT EXISTS movimentoestoque (
    id BIGSERIAL PRIMARY KEY,
    idProduto BIGINT NOT NULL,
    variacao VARCHAR(60),
    idLote BIGINT,
    idFilial BIGINT NOT NULL,
    idLocalEstoque BIGINT,
    quantidade DECIMAL(18, 4) DEFAULT 0
);

CREATE TABLE IF NOT EXISTS saldoestoqueinicio (
    id BIGSERIAL PRIMARY KEY,
    data DATE NOT NULL,
    idProduto BIGINT NOT NULL,
    variacao VARCHAR(60),
    idLote BIGINT,
    idFilial BIGINT NOT NULL,
    idLocalEstoque BIGINT,
    quantidade DECIMAL(18, 4) DEFAULT 0
);

CREATE TABLE IF NOT EXISTS vasilhame (
    id BIGSERIAL PRIMARY KEY,
    idFilial BIGINT NOT NULL,
    idUsuario BIGINT,
    idProduto BIGINT,
    quantidade DECIMAL(18, 4) DEFAULT 0,
    dataHora TIMESTAMP
);

CREATE TABLE IF NOT EXISTS documentopagar (
    id BIGSERIAL PRIMARY KEY,
    identificador VARCHAR(40),
    idFilial BIGINT,
    idEntidade BIGINT,
    dataEmissao DATE,
    dataVencimento DATE,
    valor DECIMAL(18, 2) DEFAULT 0,
    saldo DECIMAL(18, 2) DEFAULT 0,
    contraVale BOOLEAN DEFAULT FALSE
);

CREATE TABLE IF NOT EXISTS cartaofidelidadeconfiguracao (
    id BIGSERIAL PRIMARY KEY,
    valorPorPonto DECIMAL(18, 2),
    validadeDias INT
);

-- public API: sales documents (DAV)

CREATE TABLE IF NOT EXISTS dav (
    id BIGSERIAL PRIMARY KEY,
    codigo VARCHAR(20),
    tipodocumento INT NOT NULL,
    status INT,
    tituloDav VARCHAR(40),
    idFilial BIGINT,
    idUsuario BIGINT,
    data DATE,
    idCliente BIGINT,
    nomeCliente VARCHAR(120),
    cnpjCpfCliente VARCHAR(20),
    idcondicaopagamento BIGINT,
    pautaPreco BIGINT,
    cupomemitido INT DEFAULT 0,
    valor DECIMAL(18, 7) DEFAULT 0,
    valorFrete DECIMAL(18, 2) DEFAULT 0,
    descontoSubTotal DECIMAL(18, 2) DEFAULT 0
);

CREATE TABLE IF NOT EXISTS davitem (
    id BIGSERIAL PRIMARY KEY,
    idDav BIGINT NOT NULL,
    cancelado BOOLEAN DEFAULT FALSE,
    idproduto BIGINT,
    produto VARCHAR(40),
    nomeProduto VARCHAR(120),
    idUnidadeMedida BIGINT,
    tipoKit INT DEFAULT 0,
    idItemKitPai BIGINT,
    idProdutoKit BIGINT,
    quantidade DECIMAL(18, 4) DEFAULT 0,
    preco DECIMAL(18, 4) DEFAULT 0,
    precoOriginal DECIMAL(18, 4),
    precoComAcrecimo DECIMAL(18, 4),
    descontoPromocao DECIMAL(18, 4),
    idPromocao BIGINT,
    idEntidadeDesconto BIGINT,
    pautaPreco BIGINT,
    desconto DECIMAL(18, 2) DEFAULT 0,
    descontoSubTotal DECIMAL(18, 2) DEFAULT 0,
    total DECIMAL(18, 2) DEFAULT 0,
    brinde INT DEFAULT 0,
    tipoRetiradaEntregaItem INT,
    idFilialRetirada BIGINT,
    idLocalEstoqueRetirada BIGINT
);

CREATE TABLE IF NOT EXISTS condicaopagamento (
    id BIGSERIAL PRIMARY KEY,
    codigo VARCHAR(20) NOT NULL,
    acrescimo DECIMAL(18, 4) DEFAULT 0
);

-- A product's packagings, of quantidade units each
CREATE TABLE IF NOT EXISTS embalagem (
    id BIGSERIAL PRIMARY KEY,
    idProduto BIGINT NOT NULL,
    idUnidadeMedida BIGINT,
    tipoEmbalagem INT DEFAULT 0,
    quantidade DECIMAL(18, 4) DEFAULT 1
);

CREATE TABLE IF NOT EXISTS entidadedesconto (
    id BIGSERIAL PRIMARY KEY,
    idEntidade BIGINT NOT NULL,
    idProduto BIGINT NOT NULL
);

-- A branch's wholesale price lists, from a minimum quantity on (licensed)
CREATE TABLE IF NOT EXISTS pautaatacarejo (
    id BIGSERIAL PRIMARY KEY,
    idFilial BIGINT NOT NULL,
    idPautaPreco BIGINT NOT NULL,
    quantidadeMinima DECIMAL(18, 4) DEFAULT 0
);

-- Mobile POS
CREATE TABLE IF NOT EXISTS pontoimpressao (
    id BIGSERIAL PRIMARY KEY,
    nome VARCHAR(60)
);

CREATE TABLE IF NOT EXISTS administradoracartao (
    id BIGSERIAL PRIMARY KEY,
    nome VARCHAR(60)
);

CREATE TABLE IF NOT EXISTS logmobile (
    id BIGSERIAL PRIMARY KEY,
    deviceID VARCHAR(80),
    mensagem VARCHAR(4000),
    dataHora TIMESTAMP
);

CREATE TABLE IF NOT EXISTS ordemproducao (
    id BIGSERIAL PRIMARY KEY,
    hash VARCHAR(60),
    idContaClienteItem BIGINT,
    idProduto BIGINT,
    quantidade DECIMAL(18, 4),
    idGarcom BIGINT,
    concluida BOOLEAN DEFAULT FALSE,
    entregue BOOLEAN DEFAULT FALSE
);

-- The print spool: what the print points and devices read
CREATE TABLE IF NOT EXISTS printrequest (
    id BIGSERIAL PRIMARY KEY,
    idPontoImpressao BIGINT,
    hash VARCHAR(60),
    tipo VARCHAR(20),
    conteudo VARCHAR(4000),
    dataHora TIMESTAMP
);
